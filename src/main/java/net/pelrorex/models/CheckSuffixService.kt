/*
 * Presents a SERVICE_SUFFIX as a filter option titled from its string resource; suffix wraps every
 * constant in declaration order.
 */
package net.pelrorex.models

import android.content.Context
import net.pelrorex.SERVICE_SUFFIX

class CheckSuffixService(val suffix: SERVICE_SUFFIX, var context: Context) : CheckFilterInterface{

    companion object {
        fun suffix(context: Context): List<CheckSuffixService> {
            val suffixes = arrayListOf<CheckSuffixService>()
            for (suffix in SERVICE_SUFFIX.values()) {
                suffixes.add(CheckSuffixService(suffix, context))
            }
            return suffixes
        }
    }

    override fun getFilterTitle(): String {
        return context.getString(suffix.titleRes)
    }

    override fun getFilterId(): String {
        // The id is the equal field as text, not the constant's name.
        return "${suffix.equal}"
    }

}
