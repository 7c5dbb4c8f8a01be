/*
 * Gson reads and writes these languages as the strings "1" and "2".
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class LANGUAGE(val idLang: Int){
    @SerializedName("1") EN(1),
    @SerializedName("2") RU(2);
}
