/*
 * Plain value holder pairing a coordinate pair, kept as strings, with an address.
 */
package net.pelrorex.models

data class AddressRent(
    var lat: String = "",
    var lon: String = "",
    var address: String = ""
)
