/*
 * Suggestion statuses, which Gson reads from the @SerializedName strings, each paired with a
 * string resource for display.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class STATUS_SUGGESTION(val status: Int) {
    @SerializedName("0")CONSIDERATION(0),
    @SerializedName("1")AFFIRMED(1),
    @SerializedName("2")WAIT_PAY(2),
    @SerializedName("3")REFUSED(3),
    @SerializedName("4")REFUSED_SENDER(4);

    /**
     * The branches are not in declaration order, but the when must still cover every constant
     * because its value is returned.
     */
    val titleRes: Int get() {
        return when (this) {
            STATUS_SUGGESTION.CONSIDERATION -> R.string.CONSIDERATION
            STATUS_SUGGESTION.AFFIRMED -> R.string.AFFIRMED
            STATUS_SUGGESTION.REFUSED -> R.string.REFUSED
            STATUS_SUGGESTION.REFUSED_SENDER -> R.string.REFUSED_SENDER
            STATUS_SUGGESTION.WAIT_PAY -> R.string.WAIT_PAY
        }
    }
}
