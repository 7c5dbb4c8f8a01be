/*
 * Lists the measurement units a shop quantity can use. Each constant is serialized by Gson under
 * its own postfix text, and titleRes gives its localized label. getPostfix picks the allowed units
 * for a TYPE_QUANTITY from the grouped lists in the companion.
 */
package net.pelrorex

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName

enum class SHOP_POSTFIX(val postfix: String){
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
        val weightAll = listOf(MG, G, KG, OZ, LB, T)
        val lengthAll = listOf(MM, SM, DM, M, YARD, FT, INCH)

        /**
         * Returns a new ArrayList copied from one group, in list order; LENGTH, for example, gives
         * [MM, SM, DM, M, YARD, FT, INCH]. TYPE_QUANTITY.PEOPLE, and any other value not named,
         * falls to else and yields an empty list.
         */
        fun getPostfix(typeQuantity: TYPE_QUANTITY): List<SHOP_POSTFIX>{
            val list = arrayListOf<SHOP_POSTFIX>()
            when(typeQuantity){
                TYPE_QUANTITY.UNIT -> {
                    list.addAll(unitAll)
                }
                TYPE_QUANTITY.WEIGHT -> {
                    list.addAll(weightAll)
                }
                TYPE_QUANTITY.LENGTH -> {
                    list.addAll(lengthAll)
                }
                else -> {}
            }
            return list
        }
    }
}
