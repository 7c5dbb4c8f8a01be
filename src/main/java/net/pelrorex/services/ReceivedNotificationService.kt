/*
 * Turns incoming Firebase push messages into system notifications, choosing the content by the
 * notification's tag. Messages without a notification payload or without a tag are dropped. A
 * "message" tag posts notification id 1 with the messages title and primary colour, and a
 * "proposal" tag posts id 2 with the proposals title and accent colour. Each kind reuses its fixed
 * id, so a newer notification replaces the shown one of the same kind instead of stacking.
 */
package net.pelrorex.services

import android.app.NotificationManager
import android.content.Context
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import net.pelrorex.R

class ReceivedNotificationService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // This guard is what makes the later !! dereferences of notification and tag hold.
        if (remoteMessage == null || remoteMessage.notification == null || remoteMessage.notification?.tag == null) return
        val tag = remoteMessage.notification!!.tag!!
        val context = this
        // The builder is made on channel "channel_1" before the tag check, so for any tag other
        // than the two below it is built but nothing is posted.
        val mBuilder = NotificationCompat.Builder(context, "channel_1")
        if (tag == "message") {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mBuilder.setSmallIcon(R.drawable.ic_logo_icon_notify)
                    .setContentTitle(getString(R.string.menu_messages))
                    .setContentText(remoteMessage.notification!!.body)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setAutoCancel(true)
            // The optional "unread" data value becomes the notification's number; "5" sets 5,
            // while "abc" throws on toInt, is logged, and the notification is still posted without
            // a number.
            remoteMessage.data["unread"]?.let {
                try {
                    mBuilder.setNumber(it.toInt())
                }catch (e : Exception){
                    Log.e("Err", e.message)
                }
            }
            mNotificationManager.notify(1, mBuilder.build())

        } else if (tag == "proposal") {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mBuilder.setSmallIcon(R.drawable.ic_logo_icon_notify)
                    .setContentTitle(getString(R.string.menu_proposals))
                    .setContentText(remoteMessage.notification!!.body)
                    .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                    .setAutoCancel(true)
            mNotificationManager.notify(2, mBuilder.build())

        }
    }
}
