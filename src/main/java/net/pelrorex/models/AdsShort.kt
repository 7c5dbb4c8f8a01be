/*
 * Compact advert summary parsed by Gson, with the JSON snake_case keys mapped to camelCase; fields
 * keep zero, empty or USD defaults when keys are missing.
 */
package net.pelrorex.models

import com.google.gson.annotations.SerializedName

import net.pelrorex.CURRENCY

class AdsShort {
    var affirmed: Long = 0
    var category: Int = 0

    @SerializedName("common_price")
    var commonPrice: Long = 0

    @SerializedName("count_people")
    var countPeople: Int = 0
    var end: Long = 0
    var start: Long = 0
    var id: String = ""
    var photo: List<String> = listOf()
    var title: String = ""
    var currency: CURRENCY = CURRENCY.USD
}
