/*
 * Maps a message group, that is a chat dialog, from server JSON into ChatKit dialog objects, using
 * the Gson field names. messageUserGroupToKit gathers the members' names and a photo for the
 * dialog. It pairs them with a last-message object built from updatedAt, the last sender and the
 * message text. getIdSenderToKit and getLastMessageUserToKit supply the sender id and the sender
 * used there.
 */
package net.pelrorex.models

import com.google.gson.annotations.SerializedName

import net.pelrorex.Constants
import net.pelrorex.SCOPE_MESSAGE
import net.pelrorex.STATUS_MESSAGE
import net.pelrorex.TYPE_USER_ADS

class MessageUserGroup {
    @SerializedName("_id")
    var id = ""
    @SerializedName("group_id")
    var groupId: String? = ""
    @SerializedName("company_id")
    var companyId: Int? = 0
    @SerializedName("user_id")
    var userId: Int? = 0

    var scope: SCOPE_MESSAGE? = null
    var users: List<MessageUser>? = listOf()
    var message: String = ""
    var status: STATUS_MESSAGE? = null
    @SerializedName("updated_at")
    var updatedAt: Long = 0
    @SerializedName("created_at")
    var createdAt: Long = 0
    var user: User? = null
    var company: Company? = null

    @SerializedName("company_send_last")
    var companySendLast: Company? = null
    @SerializedName("user_send_last")
    var userSendLast: User? = null

    @SerializedName("count_unread_messages")
    var countUnreadMessages: Int? = 0

    /**
     * userSendLast is preferred over companySendLast. When neither is set, the returned sender has
     * an empty id, name and avatar.
     */
    fun getLastMessageUserToKit() : MessageUserToKit {
        var messageUserToKit = MessageUserToKit("", "", "")
        if (userSendLast != null) {
            messageUserToKit = MessageUser.getMessageUserToKit(userSendLast!!)
        } else if (companySendLast != null) {
            messageUserToKit = MessageUser.getMessageUserToKit(companySendLast!!)
        }
        return messageUserToKit
    }

    /**
     * Recomputed on every access. Each access builds new lists and new ChatKit objects.
     */
    val messageUserGroupToKit: MessageUserGroupToKit get() {
        var lastMessage : MessageToKit = MessageToKit("", DateInfo.getDateFromServer(updatedAt), this.getLastMessageUserToKit(), this.message)
        var messageDialog = MessageUserGroupToKit(this.getIdSenderToKit(), this.groupId ?: "", "", ArrayList(), 0, "", lastMessage)

        var dialogName: MutableList<String> = ArrayList()
        var photoDialog : String? = null
        var users : MutableList<MessageUserToKit> = ArrayList()

        this.users?.forEach {
            // Members whose id differs from this.user's id are named in the dialog title. For
            // example, two such members titled A and B give the name "A, B". The member that
            // matches supplies the dialog photo. When user is null, every member whose id is not
            // null is named.
            if (this.user?.id != it.id) {
                dialogName.add("${it.title ?: ""}")
            } else {
                if (it.photo != null) {
                    photoDialog = it.photo
                }
            }
            // Every member goes into the user list, including the one that matches this.user.
            users.add(it.getMessageUserToKit())
        }

        // The dialog photo is passed on as its thumbnail URL.
        if (photoDialog != null) {
            photoDialog = Constants.getThumbnailUrl(photoDialog ?: "")
        } else {
            photoDialog = ""
        }

        // A null countUnreadMessages becomes 0 here. A missing photo becomes an empty string.
        return MessageUserGroupToKit(this.getIdSenderToKit(), this.groupId ?: "", dialogName.joinToString(", "), users, countUnreadMessages ?: 0, photoDialog ?: "",
            MessageToKit("", DateInfo.getDateFromServer(updatedAt), this.getLastMessageUserToKit(), this.message))
    }

    /**
     * user takes precedence over company. When neither is set, the id is empty.
     */
    fun getIdSenderToKit(): String {
        var id: String = ""
        if (user != null) {
            id = "${user!!.id}_${TYPE_USER_ADS.USER.user}"
        } else if (company != null) {
            id = "${company!!.id}_${TYPE_USER_ADS.COMPANY.user}"
        }
        return id
    }

}
