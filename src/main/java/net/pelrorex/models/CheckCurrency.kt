/*
 * Presents a CURRENCY as a selectable filter option: the title joins the currency's localized name
 * resource with its symbol, and the id is the constant's name. currencies builds a fixed list of
 * 32 options that share one Context.
 */
package net.pelrorex.models

import android.content.Context
import net.pelrorex.CURRENCY

class CheckCurrency(var currency: CURRENCY, var context: Context) : CheckFilterInterface {

    companion object {

        fun currencies(context: Context): List<CheckCurrency> {
            // The constants are listed by hand, not read from CURRENCY.values(), so a new CURRENCY
            // shows up only once it is added here; USD comes first, EUR last, and the rest are
            // alphabetical.
            return listOf(
                CheckCurrency(CURRENCY.USD, context),
                CheckCurrency(CURRENCY.AUD, context),
                CheckCurrency(CURRENCY.BGN, context),
                CheckCurrency(CURRENCY.BRL, context),
                CheckCurrency(CURRENCY.CAD, context),
                CheckCurrency(CURRENCY.CHF, context),
                CheckCurrency(CURRENCY.CNY, context),
                CheckCurrency(CURRENCY.CZK, context),
                CheckCurrency(CURRENCY.DKK, context),
                CheckCurrency(CURRENCY.GBP, context),
                CheckCurrency(CURRENCY.HKD, context),
                CheckCurrency(CURRENCY.HRK, context),
                CheckCurrency(CURRENCY.HUF, context),
                CheckCurrency(CURRENCY.IDR, context),
                CheckCurrency(CURRENCY.ILS, context),
                CheckCurrency(CURRENCY.INR, context),
                CheckCurrency(CURRENCY.JPY, context),
                CheckCurrency(CURRENCY.KRW, context),
                CheckCurrency(CURRENCY.MXN, context),
                CheckCurrency(CURRENCY.MYR, context),
                CheckCurrency(CURRENCY.NOK, context),
                CheckCurrency(CURRENCY.NZD, context),
                CheckCurrency(CURRENCY.PHP, context),
                CheckCurrency(CURRENCY.PLN, context),
                CheckCurrency(CURRENCY.RON, context),
                CheckCurrency(CURRENCY.RUB, context),
                CheckCurrency(CURRENCY.SEK, context),
                CheckCurrency(CURRENCY.SGD, context),
                CheckCurrency(CURRENCY.THB, context),
                CheckCurrency(CURRENCY.TRY, context),
                CheckCurrency(CURRENCY.ZAR, context),
                CheckCurrency(CURRENCY.EUR, context))
        }
    }

    override fun getFilterTitle(): String {
        // Resolved on each call through the stored Context, so it follows that Context's locale; a
        // name "Dollar" with symbol "$" gives "Dollar ($)".
        return "${context.getString(currency.titleRes)} (${currency.currencySymbol})"
    }

    override fun getFilterId(): String {
        // The enum constant name, e.g. "USD", is the same in every locale.
        return "${currency.name}"
    }
}
