/*
 * Adapts a chat dialog to ChatKit's IDialog with MessageToKit messages, and each getter returns
 * one constructor value. The secondary constructor leaves idSenderG empty. setLastMessage replaces
 * the last message but ignores null.
 */
package net.pelrorex.models

import com.stfalcon.chatkit.commons.models.IDialog

class MessageUserGroupToKit(
        var idSenderG   : String,
        var idG          :  String,
        var dialogNameG  : String,
        var usersG       : List<MessageUserToKit>,
        var unreadMessageG: Int,
        var photoDialogG : String,
        var lastMessageG : MessageToKit ) : IDialog<MessageToKit>  {

    constructor(
            idG: String,
            dialogNameG: String,
            usersG: List<MessageUserToKit>,
            unreadMessageG: Int,
            photoDialogG: String,
            lastMessageG: MessageToKit
    ) : this(idSenderG = "",
            idG = idG,
            dialogNameG = dialogNameG,
            usersG = usersG,
            unreadMessageG = unreadMessageG,
            photoDialogG = photoDialogG,
            lastMessageG = lastMessageG)


    override fun getDialogPhoto(): String = photoDialogG

    override fun getUnreadCount(): Int = unreadMessageG

    override fun setLastMessage(message : MessageToKit?) {
        if (message != null) {
            lastMessageG = message
        }
    }
    /**
     * The dialog id is idG, the group id, not idSenderG.
     */
    override fun getId(): String = idG

    override fun getUsers(): List<MessageUserToKit> = usersG

    override fun getLastMessage(): MessageToKit = lastMessageG

    override fun getDialogName(): String = dialogNameG
}
