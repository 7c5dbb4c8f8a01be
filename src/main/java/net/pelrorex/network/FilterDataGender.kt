/*
 * Holds a gender filter that starts at and resets to GENDER.UNKNOWN, shown as that gender's string
 * resource.
 */
package net.pelrorex.network

import android.content.Context

import net.pelrorex.GENDER

class FilterDataGender(var context: Context): FilterDataProtocol {
    var gender: GENDER = GENDER.UNKNOWN

    override fun resetFilter() {
        gender = GENDER.UNKNOWN
    }

    override fun getValue(context: Context): String {
        return context.getString(gender.titleRes)
    }
}
