/*
 * Presents a SERVICE_POSTFIX as a filter option titled from its string resource, with the postfix
 * field as text for its id. One postfix overload wraps only the values SERVICE_POSTFIX.getPostfix
 * returns for a TYPE_QUANTITY. The other wraps every constant in declaration order.
 */
package net.pelrorex.models

import android.content.Context
import net.pelrorex.SERVICE_POSTFIX
import net.pelrorex.TYPE_QUANTITY

class CheckPostfixService(val postfix: SERVICE_POSTFIX, var context: Context) : CheckFilterInterface {



    companion object {
        fun postfix(context: Context, typeQuantity: TYPE_QUANTITY): List<CheckPostfixService> {
            val postfixes = arrayListOf<CheckPostfixService>()
            // Membership and order follow getPostfix; an empty result yields an empty list.
            for (postfix in SERVICE_POSTFIX.getPostfix(typeQuantity)) {
                postfixes.add(CheckPostfixService(postfix, context))
            }
            return postfixes
        }

        fun postfix(context: Context): List<CheckPostfixService> {
            val postfixes = arrayListOf<CheckPostfixService>()
            for (postfix in SERVICE_POSTFIX.values()) {
                postfixes.add(CheckPostfixService(postfix, context))
            }
            return postfixes
        }
    }

    override fun getFilterTitle(): String {
        return context.getString(postfix.titleRes)
    }

    override fun getFilterId(): String {
        return "${postfix.postfix}"
    }
}
