/*
 * One product attribute as parsed by Gson, with sort_value and data_type mapped to camelCase
 * fields.
 */
package net.pelrorex.models

import com.google.gson.annotations.SerializedName

class AttributeProduct {
    var id: Int = 0

    @SerializedName("sort_value")
    var sortValue: Long = 0
    var value: Int = 0

    @SerializedName("data_type")
    var dataType: String = ""
    var code: String = ""
}
