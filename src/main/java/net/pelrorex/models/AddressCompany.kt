/*
 * Company location record filled by Gson; keys missing from the JSON keep the zero or empty
 * defaults, while an explicit JSON null stores null.
 */
package net.pelrorex.models

import com.google.gson.annotations.SerializedName

class AddressCompany {
    @SerializedName("id_company")
    var idCompany: Int? = 0
    var city: Int? = 0
    var region: Int? = 0
    var country: Int? = 0
    var address: String? = ""
    var lat: String? = ""
    var lon: String? = ""
    var phone: String? = ""

    @SerializedName("formatted_address")
    var formattedAddress: String? = ""

}
