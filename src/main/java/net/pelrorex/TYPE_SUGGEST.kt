/*
 * Suggest types AUTO and MANUAL, coded "0" and "1" for Gson.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class TYPE_SUGGEST(val type: Int) {
    @SerializedName("0")AUTO(0),
    @SerializedName("1")MANUAL(1)
}
