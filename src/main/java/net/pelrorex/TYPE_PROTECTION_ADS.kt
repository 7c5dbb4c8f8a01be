/*
 * Ad protection types; note that PAY is "0" and FREE is "1".
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class TYPE_PROTECTION_ADS(val protection: Int) {
    @SerializedName("0")PAY(0),
    @SerializedName("1")FREE(1)
}
