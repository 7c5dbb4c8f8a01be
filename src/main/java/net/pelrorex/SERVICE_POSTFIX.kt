/*
 * Lists the measurement units a service quantity can use. Each constant is serialized by Gson
 * under its own postfix text, and titleRes gives its localized label. The companion groups the
 * units by kind, and getPostfix returns the group that matches a TYPE_QUANTITY. SHOP_POSTFIX has
 * the same units except PEOPLE.
 */
package net.pelrorex

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName

enum class SERVICE_POSTFIX(val postfix: String){
    @SerializedName("people") PEOPLE("people"),
    @SerializedName("unit") UNIT("unit"),
    @SerializedName("mg") MG("mg"),
    @SerializedName("g") G("g"),
    @SerializedName("kg") KG("kg"),
    @SerializedName("oz") OZ("oz"),
    @SerializedName("lb") LB("lb"),
    @SerializedName("t") T("t"),
    @SerializedName("mm") MM("mm"),
    @SerializedName("sm") SM("sm"),
    @SerializedName("dm") DM("dm"),
    @SerializedName("m") M("m"),
    @SerializedName("yard") YARD("yard"),
    @SerializedName("ft") FT("ft"),
    @SerializedName("inch") INCH("inch");

    @get:StringRes
    val titleRes get() =
        when (this) {
            PEOPLE -> R.string.PEOPLE
            UNIT -> R.string.UNIT
            MG -> R.string.MG
            G -> R.string.G
            KG -> R.string.KG
            OZ -> R.string.OZ
            LB -> R.string.LB
            T -> R.string.T
            MM -> R.string.MM
            SM -> R.string.SM
            DM -> R.string.DM
            M -> R.string.M
            YARD -> R.string.YARD
            FT -> R.string.FT
            INCH -> R.string.INCH
        }

    companion object{
        val unitAll = listOf(UNIT)
        val peopleAll = listOf(PEOPLE)
        val weightAll = listOf(MG, G, KG, OZ, LB, T)
        val lengthAll = listOf(MM, SM, DM, M, YARD, FT, INCH)

        /**
         * Copies the chosen group into a new ArrayList on each call, so a caller can change the
         * result without touching the shared lists. The order is kept: WEIGHT gives [MG, G, KG,
         * OZ, LB, T], and PEOPLE gives [PEOPLE].
         */
        fun getPostfix(typeQuantity: TYPE_QUANTITY): List<SERVICE_POSTFIX>{
            val list = arrayListOf<SERVICE_POSTFIX>()
            when(typeQuantity){
                TYPE_QUANTITY.UNIT -> {
                    list.addAll(unitAll)
                }
                TYPE_QUANTITY.PEOPLE -> {
                    list.addAll(peopleAll)
                }
                TYPE_QUANTITY.WEIGHT -> {
                    list.addAll(weightAll)
                }
                TYPE_QUANTITY.LENGTH -> {
                    list.addAll(lengthAll)
                }
            }
            return list
        }
    }
}
