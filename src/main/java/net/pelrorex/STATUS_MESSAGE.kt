/*
 * Message states, which Gson maps from the strings "0" to "2".
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class STATUS_MESSAGE(val status: Int) {
    @SerializedName("0")NOT_READ(0),
    @SerializedName("1")READ(1),
    @SerializedName("2")DELETED(2)
}
