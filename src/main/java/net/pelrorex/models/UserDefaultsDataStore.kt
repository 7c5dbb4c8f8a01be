package net.pelrorex.models

import android.content.Context

import net.pelrorex.R

/**
 * Keeps, in the private "UserDefaultsDataStore" preferences file, whether the one-time notice of
 * each add form has been seen. A get gives the notice text until visibleAdd* marks it seen, then
 * null.
 */
class UserDefaultsDataStore {
    companion object {
        private const val preferences: String = "UserDefaultsDataStore"

        private fun getNotice(context: Context, key: String, textRes: Int): String? {
            val seen = context.getSharedPreferences(preferences, Context.MODE_PRIVATE).getBoolean(key, false)
            return if (seen) null else context.getString(textRes)
        }

        private fun setVisible(context: Context, key: String) {
            context.getSharedPreferences(preferences, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply()
        }

        fun getSingleAddRent(context: Context): String? = getNotice(context, "add_rent", R.string.single_add_rent)

        fun getSingleAddShop(context: Context): String? = getNotice(context, "add_shop", R.string.single_add_shop)

        fun getSingleAddTravel(context: Context): String? = getNotice(context, "add_travel", R.string.single_add_travel)

        fun getSingleAddServices(context: Context): String? = getNotice(context, "add_services", R.string.single_add_services)

        fun visibleAddRent(context: Context) = setVisible(context, "add_rent")

        fun visibleAddShop(context: Context) = setVisible(context, "add_shop")

        fun visibleAddTravel(context: Context) = setVisible(context, "add_travel")

        fun visibleAddServices(context: Context) = setVisible(context, "add_services")
    }
}
