/*
 * Kinds USER and COMPANY for the user field, coded "0" and "1" for Gson.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class TYPE_USER_ADS(val user: Int) {
    @SerializedName("0")USER(0),
    @SerializedName("1")COMPANY(1)
}
