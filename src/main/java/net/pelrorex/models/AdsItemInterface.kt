/*
 * Common view of an advert list item: title, ids, photos and unit price are plain properties,
 * while price, status and description text need a Context to build localized strings.
 */
package net.pelrorex.models

import android.content.Context

import net.pelrorex.CURRENCY
import net.pelrorex.TYPE_ADS

interface AdsItemInterface {
    val titleItem: String
    val idItem: String
    fun getPriceItem(context: Context, userCurrency: CURRENCY): String
    fun getStatusItem(context: Context): String
    fun getDescriptionItem(context: Context): String
    val photoItem: List<String>
    val userIdItem: Int
    val photoUserItem: String?
    val countPeopleItem: Int?
    val typeAdsItem: TYPE_ADS
    val priceForUnitItem: Long
    val informationItem: String?
    val endDate: String?
}
