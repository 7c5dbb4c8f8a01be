/*
 * Gson maps the JSON string "0" to DIALOG and "1" to CONVERSATION.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class SCOPE_MESSAGE(val scope: Int){
    @SerializedName("0") DIALOG(0),
    @SerializedName("1") CONVERSATION(1);
}
