/*
 * Wraps one chat message as a ChatKit IMessage and can post its text to a group on the server.
 * Each IMessage getter returns one constructor field directly. sendMessage puts the group id and
 * the message text into a parameter map and passes the map to Message.send. It then reports the
 * outcome through the optional OnMessageListener.
 */
package net.pelrorex.models

import android.content.Context

import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser

import java.util.Date

import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse

class MessageToKit(
    var messageIdKit : String,
    var createdDateKit : Date,
    var userKit : IUser,
    var messageKit : String) : IMessage {
    var mNetworkResponse: NetworkResponse<ResponseResult>? = null
    override fun getId(): String = messageIdKit
    override fun getCreatedAt(): Date = createdDateKit
    override fun getUser(): IUser = userKit
    override fun getText(): String = messageKit

    fun sendMessage(context: Context, idDialog : String, mOnMessageListener : OnMessageListener? = null) {
        var params = mutableMapOf<String, String>()
        params["id_group"] = idDialog
        params["message"] = messageKit
        Message.send(context, params, object : NetworkResponse<ResponseResult> {
            override fun onResponse(error: ResponseErrors?, result: ResponseResult?, pagination: NetworkAppPagination?) {
                // The result is checked first, so a response that carries both a result and an
                // error counts as success. When both are null, neither listener method runs.
                if (result != null) {
                    mOnMessageListener?.onSuccess()
                } else if (error != null) {
                    mOnMessageListener?.onError()
                }
            }
        })
    }

    interface OnMessageListener {
        fun onError()
        fun onSuccess()
    }
}
