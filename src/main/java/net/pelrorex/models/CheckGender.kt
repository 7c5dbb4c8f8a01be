/*
 * Presents a GENDER as a filter option titled from its string resource, with the gender field as
 * text for its id; genders lists MALE, then FEMALE.
 */
package net.pelrorex.models

import android.content.Context
import net.pelrorex.GENDER

class CheckGender(val gender: GENDER, var context: Context) : CheckFilterInterface {

    companion object {
        fun genders(context: Context): List<CheckGender> {
            return listOf(CheckGender(GENDER.MALE, context), CheckGender(GENDER.FEMALE, context))
        }
    }

    override fun getFilterTitle(): String {
        return context.getString(gender.titleRes)

    }

    override fun getFilterId(): String {
        return "${gender.gender}"
    }
}
