/*
 * Message kinds SYSTEM and DIALOG, coded "0" and "1" for Gson.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class TYPE_MESSAGE(val type: Int) {
    @SerializedName("0")SYSTEM(0),
    @SerializedName("1")DIALOG(1)
}
