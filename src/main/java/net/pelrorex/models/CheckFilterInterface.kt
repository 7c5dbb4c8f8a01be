/*
 * Contract for filter options: a display title and a string id.
 */
package net.pelrorex.models

interface CheckFilterInterface {
    fun getFilterTitle(): String
    fun getFilterId(): String
}
