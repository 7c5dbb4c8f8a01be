/*
 * One displayed parameter: image and title are Int values, and data is the shown text.
 */
package net.pelrorex.models

 class AdsParameter(
    var image: Int,
    var title: Int,
    var data: String
)
