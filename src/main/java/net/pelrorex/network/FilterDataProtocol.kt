/*
 * Common contract for filters: render the current choice as text and clear it.
 */
package net.pelrorex.network

import android.content.Context

interface FilterDataProtocol {
    fun getValue(context: Context): String
    fun resetFilter()
}
