/*
 * Agency summary parsed by Gson; the JSON key "id" lands in idCompany, and absent keys keep zero
 * or empty defaults.
 */
package net.pelrorex.models

import com.google.gson.annotations.SerializedName

class AgencyShort {
    @SerializedName("id")
    var idCompany: Int = 0
    var city: Int = 0
    var region: Int = 0
    var country: Int = 0
    var address: String = ""
    var name: String = ""
    var lat: String = ""
    var lon: String = ""
    var phone: String = ""

    @SerializedName("formatted_address")
    var formattedAddress: String = ""

}
