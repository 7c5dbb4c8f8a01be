/*
 * Presents a SHOP_POSTFIX as a filter option titled from its string resource, with the postfix
 * field as text for its id. One postfix overload wraps every constant in declaration order. The
 * other wraps only the values SHOP_POSTFIX.getPostfix returns for a TYPE_QUANTITY.
 */
package net.pelrorex.models

import android.content.Context
import net.pelrorex.SHOP_POSTFIX
import net.pelrorex.TYPE_QUANTITY

class CheckPostfixShop(val postfix: SHOP_POSTFIX, var context: Context) : CheckFilterInterface {


    companion object {

        fun postfix(context: Context): List<CheckPostfixShop> {
            val postfixes = arrayListOf<CheckPostfixShop>()
            for (postfix in SHOP_POSTFIX.values()) {
                postfixes.add(CheckPostfixShop(postfix, context))
            }
            return postfixes
        }

        fun postfix(context: Context, typeQuantity: TYPE_QUANTITY): List<CheckPostfixShop> {
            val postfixes = arrayListOf<CheckPostfixShop>()
            // Membership and order follow getPostfix; an empty result yields an empty list.
            for (postfix in SHOP_POSTFIX.getPostfix(typeQuantity)) {
                postfixes.add(CheckPostfixShop(postfix, context))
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
