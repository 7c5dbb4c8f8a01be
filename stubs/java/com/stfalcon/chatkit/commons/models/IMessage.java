// Stand-in for ChatKit's IMessage: one chat message as MessagesListAdapter and DialogsListAdapter read it.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
