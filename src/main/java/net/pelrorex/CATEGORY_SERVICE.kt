/*
 * Maps numeric service category ids to enum constants and their string resources. Gson reads a
 * JSON value such as "7" into CATEGORY_SERVICE_ID_7 through the SerializedName tags, getCategory
 * does the same lookup from an Int, and titleRes gives the label resource to show.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

enum class CATEGORY_SERVICE (val category:Int){

    /**
     * GENERAL's id 10001 lies well above the 1 to 15 range, so it does not clash with any numbered
     * category.
     */
    @SerializedName("10001")
    GENERAL(10001),

    /**
     * Each tag must match its constructor id, or Gson and getCategory would give different
     * constants for the same number.
     */
    @SerializedName("1")
    CATEGORY_SERVICE_ID_1(1),
    @SerializedName("2")
    CATEGORY_SERVICE_ID_2(2),
    @SerializedName("3")
    CATEGORY_SERVICE_ID_3(3),
    @SerializedName("4")
    CATEGORY_SERVICE_ID_4(4),
    @SerializedName("5")
    CATEGORY_SERVICE_ID_5(5),
    @SerializedName("6")
    CATEGORY_SERVICE_ID_6(6),
    @SerializedName("7")
    CATEGORY_SERVICE_ID_7(7),
    @SerializedName("8")
    CATEGORY_SERVICE_ID_8(8),
    @SerializedName("9")
    CATEGORY_SERVICE_ID_9(9),
    @SerializedName("10")
    CATEGORY_SERVICE_ID_10(10),
    @SerializedName("11")
    CATEGORY_SERVICE_ID_11(11),
    @SerializedName("12")
    CATEGORY_SERVICE_ID_12(12),
    @SerializedName("13")
    CATEGORY_SERVICE_ID_13(13),
    @SerializedName("14")
    CATEGORY_SERVICE_ID_14(14),
    @SerializedName("15")
    CATEGORY_SERVICE_ID_15(15);

    /**
     * This when covers every constant, so adding a constant without a resource here stops the
     * build.
     */
    val titleRes : Int get() {
        return when(this){
            GENERAL  -> R.string.GENERAL
            CATEGORY_SERVICE_ID_1 -> R.string.CATEGORY_SERVICE_ID_1
            CATEGORY_SERVICE_ID_2 -> R.string.CATEGORY_SERVICE_ID_2
            CATEGORY_SERVICE_ID_3 -> R.string.CATEGORY_SERVICE_ID_3
            CATEGORY_SERVICE_ID_4 -> R.string.CATEGORY_SERVICE_ID_4
            CATEGORY_SERVICE_ID_5 -> R.string.CATEGORY_SERVICE_ID_5
            CATEGORY_SERVICE_ID_6 -> R.string.CATEGORY_SERVICE_ID_6
            CATEGORY_SERVICE_ID_7 -> R.string.CATEGORY_SERVICE_ID_7
            CATEGORY_SERVICE_ID_8 -> R.string.CATEGORY_SERVICE_ID_8
            CATEGORY_SERVICE_ID_9 -> R.string.CATEGORY_SERVICE_ID_9
            CATEGORY_SERVICE_ID_10 -> R.string.CATEGORY_SERVICE_ID_10
            CATEGORY_SERVICE_ID_11 -> R.string.CATEGORY_SERVICE_ID_11
            CATEGORY_SERVICE_ID_12 -> R.string.CATEGORY_SERVICE_ID_12
            CATEGORY_SERVICE_ID_13 -> R.string.CATEGORY_SERVICE_ID_13
            CATEGORY_SERVICE_ID_14 -> R.string.CATEGORY_SERVICE_ID_14
            CATEGORY_SERVICE_ID_15 -> R.string.CATEGORY_SERVICE_ID_15
        }
    }

    companion object {
        /**
         * Scans values() in order, so getCategory(3) returns CATEGORY_SERVICE_ID_3, while
         * getCategory(0) or getCategory(16) finds no match and returns null.
         */
        fun getCategory(id : Int) : CATEGORY_SERVICE? {
            for (category in CATEGORY_SERVICE.values()){
                if (id == category.category) return category
            }
            return null
        }
    }
}
