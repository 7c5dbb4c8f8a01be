/*
 * Base advert model whose owner, text, status and pricing fields are filled by Gson or by
 * subclasses; its one derived value picks a per-language location out of the loose information
 * map.
 */
package net.pelrorex.models

import com.google.gson.annotations.SerializedName

import java.util.Locale

import net.pelrorex.CURRENCY
import net.pelrorex.LOCALE_GADGET
import net.pelrorex.STATUS_ADS
import net.pelrorex.TYPE_SUGGEST

open class Ads {
    var company: Company? = null
    var user: User? = null
    var title: String = ""
    var status: STATUS_ADS = STATUS_ADS.ACTIVE

    @SerializedName("type_suggest")
    var typeSuggest: TYPE_SUGGEST = TYPE_SUGGEST.MANUAL
    var currency: CURRENCY = CURRENCY.USD
    var description: String = ""
    var information: Map<String, Any?>? = mapOf()

    /**
     * Looks up information[lang], where lang comes from LOCALE_GADGET for the device language, and
     * returns that entry's "location" string; a missing map or key, or a non-string value, yields
     * null.
     */
    val locationInfoAds: String? get() {
        var location: String? = null
        information?.let { map ->
            LOCALE_GADGET.getLocale(Locale.getDefault().language).lang.let { key ->
                if (map.containsKey(key)) {
                    (map[key]!! as? Map<String, Any>)?.let {
                        if (it.containsKey("location")) {
                            location = (it["location"] as? String)
                        }
                    }
                }
            }
        }
        return location
    }
}
