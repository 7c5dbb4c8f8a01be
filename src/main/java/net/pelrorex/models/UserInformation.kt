/*
 * Stores and reads the user's auth token, user id, currency and country in one private
 * SharedPreferences file named UserInformation. Every method opens that file anew from the given
 * Context, so any Context works and no state is cached in this class. Writes use apply(), which
 * updates the in-memory copy at once and saves to disk in the background, so a read right after a
 * set already sees the new value. For strings an empty value counts as unset, and for the country
 * id zero counts as unset.
 */
package net.pelrorex.models

import android.content.Context
import android.content.SharedPreferences

import net.pelrorex.COUNTRY
import net.pelrorex.CURRENCY

@Suppress("JoinDeclarationAndAssignment")
class UserInformation {
    companion object {
        private const val preferences: String = "UserInformation"
        private const val token: String = "token"
        private const val uid: String = "uid"
        private const val country: String = "country"
        private const val currency: String = "currency"

        /**
         * Overwrites any earlier token; an empty authToken is stored as given but is then read
         * back as absent.
         */
        fun setAuthToken(context: Context, authToken: String){
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            val editor = preferencesInstance.edit()
            editor.putString(token, authToken)
            editor.apply()
        }

        /**
         * Returns null both when the key was never written and when it holds an empty string, so
         * callers cannot tell those cases apart.
         */
        fun getAuthToken(context: Context): String?{
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            return if (preferencesInstance.getString(token, "") == ""){
                null
            }else{
                preferencesInstance.getString(token, "")!!
            }
        }

        /**
         * Removes the key instead of writing an empty value; the getters treat both the same.
         */
        fun resetAuthToken(context: Context){
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            val editor = preferencesInstance.edit()
            editor.remove(token)
            editor.apply()
        }

        /**
         * Uses the same empty-string test as getAuthToken, so it is true exactly when getAuthToken
         * returns non-null.
         */
        fun isAuthToken(context: Context): Boolean{
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            return preferencesInstance.getString(token, "") != ""
        }

        fun setUserUid(context: Context, userUid: String){
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            val editor = preferencesInstance.edit()
            editor.putString(uid, userUid)
            editor.apply()
        }

        /**
         * Same null rule as getAuthToken: missing or empty uid gives null.
         */
        fun getUserUid(context: Context): String?{
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            return if (preferencesInstance.getString(uid, "") == ""){
                null
            }else{
                preferencesInstance.getString(uid, "")!!
            }
        }

        fun resetUserUid(context: Context){
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            val editor = preferencesInstance.edit()
            editor.remove(uid)
            editor.apply()
        }

        /**
         * With nothing stored, the default is CURRENCY.USD.currency. The stored or default string
         * goes to CURRENCY.valueOf, so it must be a name that call accepts, or the read fails.
         */
        fun getCurrency(context: Context): CURRENCY{
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            return CURRENCY.valueOf(preferencesInstance.getString(currency, CURRENCY.USD.currency)!!)
        }

        /**
         * COUNTRY_ID_234 is returned in two cases: no id is stored (the getInt default), or the
         * stored id is not found by COUNTRY.getCountry.
         */
        fun getCountry(context: Context): COUNTRY{
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            val value: COUNTRY? = COUNTRY.getCountry(preferencesInstance.getInt(country, COUNTRY.COUNTRY_ID_234.country))
            if (value != null){
                return value
            }else{
                return COUNTRY.COUNTRY_ID_234
            }
        }

        /**
         * Stores the currency property of the value, the same string getCurrency passes to
         * CURRENCY.valueOf.
         */
        fun setCurrency(context: Context, currencyValue: CURRENCY){
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            val editor = preferencesInstance.edit()
            editor.putString(currency, currencyValue.currency)
            editor.apply()
        }

        /**
         * Stores the numeric country id, which getCountry maps back through COUNTRY.getCountry.
         */
        fun setCountry(context: Context, countryValue: COUNTRY){
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            val editor = preferencesInstance.edit()
            editor.putInt(country, countryValue.country)
            editor.apply()
        }

        /**
         * True only once a non-empty currency string was saved; getCurrency falls back to USD even
         * when this is false.
         */
        fun isCurrency(context: Context): Boolean{
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            return preferencesInstance.getString(currency, "") != ""
        }

        /**
         * Zero is the unset marker here, so a country whose id is 0 would read as not set.
         */
        fun isCountry(context: Context): Boolean{
            val preferencesInstance: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
            return preferencesInstance.getInt(country, 0) != 0
        }
    }

}
