/*
 * Quantity units, which Gson maps from the strings "0" to "3" in declaration order.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class TYPE_QUANTITY(val quantity: Int) {
    @SerializedName("0")UNIT(0),
    @SerializedName("1")PEOPLE(1),
    @SerializedName("2")WEIGHT(2),
    @SerializedName("3")LENGTH(3)
}
