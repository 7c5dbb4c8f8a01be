/*
 * Holds a chat participant's id, display name and avatar URL as a ChatKit IUser, with one getter
 * for each field.
 */
package net.pelrorex.models

import com.stfalcon.chatkit.commons.models.IUser

class MessageUserToKit(
        var idU : String,
        var nameU : String,
        var avatarU : String
) : IUser {
    override fun getAvatar(): String = avatarU
    override fun getName(): String = nameU
    override fun getId(): String = idU
}
