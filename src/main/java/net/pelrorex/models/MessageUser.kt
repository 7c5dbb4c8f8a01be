/*
 * Holds a chat participant as it comes from the server and turns users, companies or itself into
 * ChatKit MessageUserToKit objects. Each conversion builds an id of the form "<id>_<type marker>".
 * The photo or logo is passed on as a thumbnail URL, and the avatar is an empty string when none
 * is set.
 */
package net.pelrorex.models

import net.pelrorex.Constants
import net.pelrorex.TYPE_USER_ADS

class MessageUser {
    var type: TYPE_USER_ADS? = null
    var id: Int? = 0
    var title: String? = ""
    var photo: String? = ""

    companion object {
        fun getMessageUserToKit(user: User): MessageUserToKit {
            var photo: String = ""
            if (user.photo != null) {
                photo = "${Constants.getThumbnailUrl(user.photo ?: "")}"
            }

            return MessageUserToKit("${user.id}_${TYPE_USER_ADS.USER.user}", "${user.firstname} ${user.surname}", photo)
        }

        fun getMessageUserToKit(company: Company): MessageUserToKit {
            var logo: String = ""
            if (company.logo != null) {
                logo = "${Constants.getThumbnailUrl(company.logo ?: "")}"
            }
            return MessageUserToKit("${company.id}_${TYPE_USER_ADS.COMPANY.user}", company.name, logo)
        }
    }

    fun getMessageUserToKit() : MessageUserToKit {
        var photo: String = ""
        if (this.photo != null ) {
            photo = "${Constants.getThumbnailUrl(this.photo ?: "")}"
        }

        // type must be set before this is called, because type!! throws on null. A null id turns
        // into the text "null" inside the id string.
        return MessageUserToKit("${this.id}_${this.type!!.user}", this.title ?: "", photo)
    }

}
