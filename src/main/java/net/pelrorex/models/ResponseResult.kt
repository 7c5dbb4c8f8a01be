/*
 * Holds a server result code, access token and phone number.
 */
package net.pelrorex.models

import com.google.gson.annotations.SerializedName

class ResponseResult {

    var response = 0

    @SerializedName("access_token")
    var accessToken = ""

    var phone = ""
}
