/*
 * Gender codes 0, 1 and 2. Gson reads and writes them as the strings "0", "1" and "2", and
 * titleRes gives each one's localized label.
 */
package net.pelrorex

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName

enum class GENDER(val gender: Int){
    @SerializedName("0") UNKNOWN(0),
    @SerializedName("1") MALE(1),
    @SerializedName("2") FEMALE(2);

    @get:StringRes
    val titleRes get() =
        when (this) {
            UNKNOWN -> R.string.enum_unknown
            MALE -> R.string.enum_male
            FEMALE -> R.string.enum_female
        }
}
