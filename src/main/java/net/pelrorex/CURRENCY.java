/*
 * Each constant pairs a currency code with a string resource for its display name and a short
 * symbol to print next to a price. The enum has no logic beyond its three getters. For every
 * constant the code string repeats the constant's name, so getCurrency() and name() give the same
 * text. Some symbols are shared, such as "kr" for DKK, NOK and SEK and "¥" for CNY and JPY, so the
 * currency cannot be told from its symbol alone.
 */
package net.pelrorex;

/**
 * The currencies a price can be given in. The constant's name is its code: it is the REST
 * parameter "currency", the JSON value Gson reads, and what UserInformation stores.
 */
public enum CURRENCY {
    /**
     * USD has ordinal 0 and AUD ordinal 1. Anything that maps a list position to a constant, such
     * as a picker row number, relies on this declaration order.
     */
    USD("USD", R.string.currency_usd, "$"),
    AUD("AUD", R.string.currency_aud, "A$"),
    BGN("BGN", R.string.currency_bgn, "лв"),
    BRL("BRL", R.string.currency_brl, "R$"),
    CAD("CAD", R.string.currency_cad, "C$"),
    CHF("CHF", R.string.currency_chf, "Fr"),
    CNY("CNY", R.string.currency_cny, "¥"),
    CZK("CZK", R.string.currency_czk, "Kč"),
    DKK("DKK", R.string.currency_dkk, "kr"),
    GBP("GBP", R.string.currency_gbp, "£"),
    HKD("HKD", R.string.currency_hkd, "HK$"),
    HRK("HRK", R.string.currency_hrk, "kn"),
    HUF("HUF", R.string.currency_huf, "Ft"),
    IDR("IDR", R.string.currency_idr, "Rp"),
    ILS("ILS", R.string.currency_ils, "₪"),
    INR("INR", R.string.currency_inr, "₹"),
    JPY("JPY", R.string.currency_jpy, "¥"),
    KRW("KRW", R.string.currency_krw, "₩"),
    MXN("MXN", R.string.currency_mxn, "Mex$"),
    MYR("MYR", R.string.currency_myr, "RM"),
    NOK("NOK", R.string.currency_nok, "kr"),
    NZD("NZD", R.string.currency_nzd, "NZ$"),
    PHP("PHP", R.string.currency_php, "₱"),
    PLN("PLN", R.string.currency_pln, "zł"),
    RON("RON", R.string.currency_ron, "lei"),
    RUB("RUB", R.string.currency_rub, "₽"),
    SEK("SEK", R.string.currency_sek, "kr"),
    SGD("SGD", R.string.currency_sgd, "S$"),
    THB("THB", R.string.currency_thb, "฿"),
    TRY("TRY", R.string.currency_try, "₺"),
    ZAR("ZAR", R.string.currency_zar, "R"),
    /**
     * EUR is declared last, so values() and ordinal() put it after ZAR rather than in alphabetical
     * order with the others.
     */
    EUR("EUR", R.string.currency_eur, "€");

    private final String currency;
    /**
     * This is a string resource id, not text. It is resolved with getString wherever the currency
     * is named to the user.
     */
    private final int titleRes;
    private final String currencySymbol;

    CURRENCY(String currency, int titleRes, String currencySymbol) {
        this.currency = currency;
        this.titleRes = titleRes;
        this.currencySymbol = currencySymbol;
    }

    public String getCurrency() {
        return currency;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
