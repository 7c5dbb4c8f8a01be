/*
 * Gson maps the JSON strings "0" and "1" to these two confirmation states.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class PROFILE_CONFIRMED(val confirmed: Int){
    @SerializedName("0") NOT_CONFIRMED(0),
    @SerializedName("1") CONFIRMED(1);
}
