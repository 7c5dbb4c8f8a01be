/*
 * Turns each entry of a string-array resource into a filter option keyed by its zero-based
 * position.
 */
package net.pelrorex.models

import android.content.Context

class CheckStringArray(var resId: Int, var index: Int, var context: Context): CheckFilterInterface {

    companion object {
        fun create(res: Int, context: Context): List<CheckStringArray> {
            val strings = arrayListOf<CheckStringArray>()
            // The array is read here only to count entries; each title reads it again.
            val entries = context.resources.getStringArray(res)
            for (index in entries.indices) {
                strings.add(CheckStringArray(res, index, context))
            }
            return strings
        }
    }

    override fun getFilterTitle(): String {
        return context.resources.getStringArray(resId)[index]
    }

    override fun getFilterId(): String {
        // The third entry, for example, gets id "2".
        return "$index"
    }
}
