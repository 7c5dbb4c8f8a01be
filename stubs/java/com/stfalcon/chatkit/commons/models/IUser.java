// Stand-in for ChatKit's IUser: a chat participant as the lists read it.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
