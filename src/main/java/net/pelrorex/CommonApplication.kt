package net.pelrorex

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.google.firebase.firestore.FirebaseFirestore

import java.io.IOException

import net.pelrorex.models.CurrencyInfo
import net.pelrorex.network.NetworkApp

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CommonApplication : Application() {
    var mFirestore: FirebaseFirestore? = null
    /**
     * Dialogs with a message the socket told of and the dialog has not loaded yet, by dialog id.
     */
    var mNotifyMessages: MutableMap<String, Any>? = mutableMapOf()

    override fun onCreate() {
        super.onCreate()
        mFirestore = FirebaseFirestore.getInstance()
        // The currency rates are asked for at the start, so the first prices are converted.
        CurrencyInfo.getInstance(this)
        // ReceivedNotificationService posts on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    NotificationChannel("channel_1", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    /**
     * The messages have been shown: the server clears their unread count, and the message
     * notification (id 1) goes.
     */
    fun readMessages() = readInfo("messages_info_clear", 1)

    /**
     * The proposals have been shown: likewise, with the proposal notification (id 2).
     */
    fun readSuggest() = readInfo("proposals_info_clear", 2)

    private fun readInfo(action: String, notificationId: Int) {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
        if (NetworkApp.isNetworkAvailable(this)) {
            val request = NetworkApp.getRequest(this, action, REST_API_USER_URLS, null, 0)
            NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {}

                override fun onResponse(call: Call?, response: Response?) {
                    response?.close()
                }
            })
        }
    }
}
