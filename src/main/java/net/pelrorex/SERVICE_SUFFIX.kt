package net.pelrorex

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName

enum class SERVICE_SUFFIX(val equal: Int){
    /**
     * Gson reads these names; keep each equal to its equal value.
     */
    @SerializedName("0") EQUAL(0),
    @SerializedName("1") GREATER_OR_EQUAL(1);

    /**
     * Localized label. symbol below gives the plain ASCII form for compact display.
     */
    @get:StringRes
    val titleRes get() =
        when (this) {
            EQUAL -> R.string.EQUAL
            GREATER_OR_EQUAL -> R.string.GREATER_OR_EQUAL
        }

    val symbol get() =
        when (this) {
            EQUAL -> "="
            GREATER_OR_EQUAL -> ">="
        }
}
