/*
 * Gives each ad status an integer code and a string resource for display; Gson reads and writes
 * each status as the quoted string in @SerializedName.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class STATUS_ADS(val status: Int) {
    @SerializedName("0")INACTIVE(0),
    @SerializedName("1")ACTIVE(1),
    @SerializedName("2")MODERATION(2),
    @SerializedName("3")INVISIBLE(3),
    @SerializedName("4")DRAFT(4),
    @SerializedName("5")EDITABLE(5),
    @SerializedName("6")MODERATION_REFUSE(6);

    /**
     * The when returns a value, so it must cover all seven constants; a new constant without a
     * branch will not compile.
     */
    val titleRes: Int get() {
        return when (this) {
            STATUS_ADS.INACTIVE -> R.string.INACTIVE
            STATUS_ADS.ACTIVE -> R.string.ACTIVE
            STATUS_ADS.MODERATION -> R.string.MODERATION
            STATUS_ADS.INVISIBLE -> R.string.INVISIBLE
            STATUS_ADS.DRAFT -> R.string.DRAFT
            STATUS_ADS.EDITABLE -> R.string.EDITABLE
            STATUS_ADS.MODERATION_REFUSE -> R.string.MODERATION_REFUSE
        }
    }
}
