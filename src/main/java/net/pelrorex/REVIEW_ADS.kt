/*
 * Gson reads the owner flag from the JSON strings "0" and "1".
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class REVIEW_ADS(val owner: Int){
    @SerializedName("0") NOT_OWNER(0),
    @SerializedName("1") OWNER(1);
}
