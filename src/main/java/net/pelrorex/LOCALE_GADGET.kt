/*
 * getLocale matches the code exactly and case-sensitively. Any unmatched code, such as "RU" or
 * "de", falls back to EN.
 */
package net.pelrorex

enum class LOCALE_GADGET(val lang: String) {
    RU("ru"),
    EN("en");

    companion object {
        fun getLocale(lang: String) :LOCALE_GADGET {
            for (item in values()) {
                if (lang == item.lang)
                    return item
            }
            return EN
        }
    }
}
