/*
 * Review states, which Gson maps from the @SerializedName strings rather than from status.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class STATUS_REVIEW(val status: Int){
    @SerializedName("0")INACTIVE(0),
    @SerializedName("1")ACTIVE(1),
    @SerializedName("2")SPAM(2),
    @SerializedName("3")ACTIVE_AFTER_MODERATION(3)
}
