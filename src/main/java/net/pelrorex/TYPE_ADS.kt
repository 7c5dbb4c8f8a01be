/*
 * Ad categories; their codes start at 1, while the other enums here start at 0.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class TYPE_ADS(val ads: Int) {
    @SerializedName("1")SERVICES(1),
    @SerializedName("2")TRAVEL(2),
    @SerializedName("3")RENT(3),
    @SerializedName("4")SHOP(4)
}
