/*
 * Holds one mutable review record linking an ad and two users by id, with optional User objects,
 * review text, a mark and enum-typed status fields.
 */
package net.pelrorex.models

import net.pelrorex.REVIEW_ADS
import net.pelrorex.STATUS_REVIEW
import net.pelrorex.TYPE_ADS

data class ReviewUser(
    var id: String = "",
    var adsId: String? = "",
    var userId: Int? = 0,
    var userAboutId: Int? = 0,
    var user: User? = null,
    var userAbout: User? = null,
    var review: String? = "",
    var mark: Int? = 0,
    var status: STATUS_REVIEW? = null,
    var ownerAds: REVIEW_ADS? = null,
    var typeAds: TYPE_ADS? = null,
)
