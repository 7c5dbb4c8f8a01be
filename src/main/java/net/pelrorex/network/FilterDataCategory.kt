/*
 * Holds a two-level category filter: position 0 is the category and position 1 the subcategory,
 * each stored as a nullable id. The position-based methods drive a list of filter rows:
 * getCountItem gives the row count, and getTitleValue, getValue, isVisibleClearButton, setValue
 * and resetPosition act on one row by index. isServiceCategory decides whether ids are looked up
 * in CATEGORY_SERVICE or CATEGORY. Any id that is unset or has no match shows as the
 * filter_undefined string.
 */
package net.pelrorex.network

import android.content.Context

import net.pelrorex.CATEGORY
import net.pelrorex.CATEGORY_SERVICE
import net.pelrorex.R

class FilterDataCategory(
        var param: String,
        var titleCategory: String,
        var titleSubcategory: String,
        var isServiceCategory: Boolean = false,
        var isSubCategory: Boolean = false): FilterDataProtocol{
    /**
     * Selected category id, set through setValue(0, id); null means no choice.
     */
    var category: Int? = null
    /**
     * Selected subcategory id, set through setValue(1, id); only meaningful once category is set.
     */
    var subcategory: Int? = null

    override fun resetFilter() {
        subcategory = null
        category = null
    }
    /**
     * For service categories only the category id is shown. Otherwise the subcategory title wins
     * over the category title. For example, category 3 with subcategory 7 shows the title of
     * CATEGORY 7.
     */
    override fun getValue(context: Context): String{
        var value: String = context.getString(R.string.filter_undefined)
        if(isServiceCategory){
            if(category != null){
                val category: CATEGORY_SERVICE? = CATEGORY_SERVICE.getCategory(category!!)
                if (category != null){
                    value = context.getString(category.titleRes)
                }
            }
        }else{
            if (subcategory != null){
                val category: CATEGORY? = CATEGORY.getCategory(subcategory!!)
                if (category != null){
                    value = context.getString(category.titleRes)
                }
            }else{
                if (category != null){
                    val category: CATEGORY? = CATEGORY.getCategory(category!!)
                    if (category != null){
                        value = context.getString(category.titleRes)
                    }
                }
            }

        }
        return value
    }

    /**
     * Returns the most specific id chosen: subcategory if set, else category, else null.
     */
    fun getIdCategory(): Int?{
        if (subcategory != null){
            return subcategory
        }else{
            if (category != null){
                return category
            }
        }
        return null
    }

    fun isVisibleClearButton(position: Int): Boolean{
        when(position){
            0 -> {
                if (category != null){
                    return true
                }
            }
            1 -> {
                if (subcategory != null){
                    return true
                }
            }
        }
        return false
    }

    /**
     * The subcategory row appears only after a category is chosen: one row with category null, two
     * otherwise.
     */
    fun getCountItem(): Int{
        if (category == null){
            return 1
        }else{
            return 2
        }
    }

    /**
     * Positions other than 0 and 1 give an empty title.
     */
    fun getTitleValue(position: Int): String{
        when(position){
            0 -> return titleCategory
            1 -> return titleSubcategory
        }
        return ""
    }

    /**
     * Same lookup as valueChoose, but only for the row's own id, so unlike getValue(context) a set
     * subcategory does not replace the category text at position 0.
     */
    fun getValue(context: Context, position: Int): String{
        var value = context.getString(R.string.filter_undefined)
        when(position){
            0 -> {
                if (category != null){
                    value = valueChoose(context, category!!)
                }
            }
            1 -> {
                if (subcategory != null){
                    value = valueChoose(context, subcategory!!)
                }
            }
        }
        return value
    }

    /**
     * An id missing from the chosen enum falls back to filter_undefined.
     */
    fun valueChoose(context: Context, id: Int): String{
        var value: String = context.getString(R.string.filter_undefined)
        if (isServiceCategory){
            val category: CATEGORY_SERVICE? = CATEGORY_SERVICE.getCategory(id)
            if (category != null){
                value = context.getString(category.titleRes)
            }
        }else{
            val category: CATEGORY? = CATEGORY.getCategory(id)
            if (category != null){
                value = context.getString(category.titleRes)
            }
        }
        return value
    }


    /**
     * Clearing the category also clears the subcategory, since a subcategory without its parent
     * has no meaning; clearing position 1 leaves the category.
     */
    fun resetPosition(position: Int){
        when(position){
            0 -> {
                category = null
                subcategory = null
            }
            1 -> subcategory = null
        }
    }

    /**
     * Text form of the category id, or null when no category is set; the subcategory is ignored.
     */
    val idObject: String? get() {
        if (category != null){
            if (category != null){
                return category.toString()
            }
        }
        return null
    }

    /**
     * Only position 1 yields an id, the category id as text, the parent of the subcategory row;
     * every other position gives null.
     */
    fun getIdObject(position: Int): String?{
        when(position){
            1 -> {
                return category.toString()
            }
        }
        return null
    }

    /**
     * Setting position 0 leaves any subcategory in place; other positions are ignored.
     */
    fun setValue(position: Int, id: Int){
        when(position){
            0 -> category = id
            1 -> subcategory = id
        }
    }

}
