/*
 * Static dialog helpers for contacting someone, either by phone call or by a typed message.
 * alertChooseDialog is the entry point: given a phone number, it shows a list where the first item
 * places a call and any other item opens the message dialog; without a number it goes straight to
 * the message dialog. The message dialog only hands the typed text, or a cancel, to the optional
 * OnSendMessage listener.
 */
package net.pelrorex.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.EditText
import net.pelrorex.R

class MessageView {
    interface OnSendMessage {
        fun onCancel()
        fun onSend(message: String)
    }

    companion object {

        fun alertChooseDialog(activity: Activity, layoutInflater: LayoutInflater, phone: String?, onSendMessage: OnSendMessage?) {
            if (phone != null) {
                val builder = AlertDialog.Builder(activity, R.style.Theme_PelroRex_AlertDialogError)
                builder.setTitle(R.string.alert_dialog_connection)
                builder.setItems(R.array.alert_dialog_choose_connection) { dialog, which ->
                    when (which) {
                        // Index 0 of the string array places a call; every other index takes the
                        // message path.
                        0 -> callPhone(activity, phone)
                        else -> sendMessage(activity, layoutInflater, onSendMessage)
                    }
                    dialog.dismiss()
                }
                builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                builder.show()
            } else {
                sendMessage(activity, layoutInflater, onSendMessage)
            }
        }


        fun callPhone(activity: Activity, phone: String?) {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:" + phone)
            if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Without CALL_PHONE granted, this only asks for it and returns, so this
                // invocation places no call; the answer arrives in the activity's permission
                // callback under this request code.
                ActivityCompat.requestPermissions(activity, Array(1) { android.Manifest.permission.CALL_PHONE }, 11011)
                return
            }
            activity.startActivity(intent)
        }

        fun sendMessage(context: Context, layoutInflater: LayoutInflater, onSendMessage: OnSendMessage?) {
            val builder = AlertDialog.Builder(context, R.style.Theme_PelroRex_AlertDialogError)
            builder.setTitle(R.string.alert_dialog_message)

            // The view is inflated with a null parent because the dialog attaches it; the EditText
            // is read only when Send is pressed.
            val view = layoutInflater.inflate(R.layout.alert_dialog_message, null)
            val message = view.findViewById<EditText>(R.id.message)
            builder.setView(view)

            builder.setPositiveButton(R.string.alert_dialog_send) { dialog, _ ->
                onSendMessage?.onSend(message.text.toString())
                dialog.dismiss()
            }
            builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                onSendMessage?.onCancel()
                dialog.dismiss()
            }
            builder.show()
        }
    }
}
