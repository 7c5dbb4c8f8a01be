/*
 * Rent types DAILY and LONG_TEARM, coded "0" and "1" for Gson.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class TYPE_RENT(val type: Int) {
    @SerializedName("0")DAILY(0),
    @SerializedName("1")LONG_TEARM(1)
}
