/*
 * Wraps a CATEGORY_SERVICE entry as a filter option, resolving its title through the held Context.
 */
package net.pelrorex.models

import android.content.Context

import net.pelrorex.CATEGORY_SERVICE

class CheckCategoryService(val category: CATEGORY_SERVICE,
                           var context: Context
) : CheckFilterInterface {

    companion object {
        /**
         * Builds one option per enum entry in declaration order, leaving out GENERAL; the result
         * is mutable so callers can change it.
         */
        fun categories(context: Context): MutableList<CheckCategoryService> {
            return CATEGORY_SERVICE.values().filter { it != CATEGORY_SERVICE.GENERAL }
                .map { CheckCategoryService(it, context) }.toMutableList()
        }
    }

    override fun getFilterTitle(): String = context.getString(category.titleRes)
    override fun getFilterId(): String = "${category.category}"
}
