/*
 * Free-text search filter: getValue gives the stored text, or an empty string when none is set,
 * and resetFilter clears it.
 */
package net.pelrorex.network

import android.content.Context

class FilterDataSearchText : FilterDataProtocol {
    var textSearch: String? = null

    override fun resetFilter() {
        textSearch = null
    }

    override fun getValue(context: Context): String {
        var value = ""
        if (textSearch != null) {
            value = textSearch!!
        }
        return value
    }
}
