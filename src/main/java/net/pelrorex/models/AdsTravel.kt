/*
 * Models one travel ad that Gson decodes from JSON with snake_case keys, and turns its fields into
 * display strings for list and detail screens through the AdsItemInterface and AdsParametersView
 * overrides. The formatters combine this class's own fields with values it reads but does not
 * declare (title, currency, status, user, company, locationInfoAds). They need only a Context for
 * string resources and the COUNTRY lookup. The companion functions send one REST request each,
 * identified by an action name against REST_API_TRAVEL_URLS. Each checks connectivity, enqueues
 * the call on the shared OkHttp client, decodes the body into an AdsTravel, a list of them or a
 * ResponseResult, and reports errors, data and pagination through the supplied NetworkResponse on
 * every path.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import kotlin.math.ceil
import net.pelrorex.COUNTRY
import net.pelrorex.CURRENCY
import net.pelrorex.GENDER
import net.pelrorex.R
import net.pelrorex.REST_API_TRAVEL_URLS
import net.pelrorex.TYPE_ADS
import net.pelrorex.TYPE_PROTECTION_ADS
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Gson builds instances through the no-argument constructor, so every initializer below runs
 * first. A key missing from the JSON keeps its default, and a key that is present overwrites the
 * field.
 */
class AdsTravel : Ads(), AdsItemInterface, AdsParametersView {
    @SerializedName("_id")
    var id: String = ""
    /**
     * Total price for the whole group in the ad's own currency; the per-person figures divide it
     * by countPeople and round up.
     */
    @SerializedName("common_price")
    var commonPrice: Long = 0
    /**
     * Divisor of every per-person price. At 0 the Double division yields Infinity for a positive
     * total, which toLong turns into Long.MAX_VALUE, or NaN for a zero total, which becomes 0.
     */
    @SerializedName("count_people")
    var countPeople: Int = 0
    /**
     * Shown only by getParams, after countPeople as "count/affirmed", and only when both are
     * nonzero.
     */
    var affirmed: Int = 0
    var roles: Int = 0
    /**
     * Gson writes null here when the JSON holds an explicit null, so the field is nullable.
     * photoItem turns that null into an empty list.
     */
    var photo: List<String>? = listOf()
    var start: Long = 0
    var end: Long = 0
    /**
     * Default kept unless the JSON sends another value; typeAdsItem returns it unchanged.
     */
    var typeAds: TYPE_ADS = TYPE_ADS.TRAVEL
    @SerializedName("type_protection")
    var typeProtection: TYPE_PROTECTION_ADS = TYPE_PROTECTION_ADS.FREE

    /**
     * fromCountry and toCountry are narrowed with toInt for COUNTRY lookups, and
     * getDescriptionItem treats 0 as "not set".
     */
    @SerializedName("from_country")
    var fromCountry: Long = 0
    @SerializedName("from_city")
    var fromCity: Long = 0
    @SerializedName("from_region")
    var fromRegion: Long = 0
    @SerializedName("to_country")
    var toCountry: Long = 0
    @SerializedName("to_city")
    var toCity: Long = 0
    @SerializedName("to_region")
    var toRegion: Long = 0
    /**
     * Expanded names for the route ends; getLocationFromItem and getLocationToItem read only these
     * objects, never the numeric ids above.
     */
    @SerializedName("from_country_view")
    var fromCountryView: Country? = null
    @SerializedName("from_city_view")
    var fromCityView: City? = null
    @SerializedName("from_region_view")
    var fromRegionView: Region? = null
    @SerializedName("to_country_view")
    var toCountryView: Country? = null
    @SerializedName("to_city_view")
    var toCityView: City? = null
    @SerializedName("to_region_view")
    var toRegionView: Region? = null
    /**
     * The ad's own location, read by getLocationItem and getLocationCountryItem rather than the
     * route ends.
     */
    @SerializedName("country_view")
    var countryView: Country? = null
    @SerializedName("city_view")
    var cityView: City? = null
    @SerializedName("region_view")
    var regionView: Region? = null
    var gender: GENDER = GENDER.UNKNOWN
    /**
     * Supplies the name for informationItem, the address for addressItem, and a fallback country
     * code for the location strings.
     */
    var agency: AgencyShort? = null

    @SerializedName("additional_params")
    var additionalParams: List<Int> = listOf()

    /**
     * Amount handed to currency conversion in getPriceItem; at 0 that method shows the per-person
     * price in the ad currency instead.
     */
    @SerializedName("sort_price")
    var sortPrice: Long = 0

    /**
     * Rounds up, never down: commonPrice 1000 with countPeople 3 gives 333.33, reported as 334, so
     * per-person times count (1002) can exceed the total.
     */
    override val priceForUnitItem: Long get() {
        return ceil((commonPrice.toDouble() / countPeople)).toLong()
    }

    /**
     * With a non-null user currency that differs from the ad currency, the output is the rounded
     * per-person price in the ad currency, then " ~ ", then getPriceItem's converted text, e.g.
     * "334 <symbol> ~ <converted> <user symbol>". Otherwise only the first part is returned.
     */
    fun getPriceSingleItem(context: Context, currencyUser: CURRENCY?): String {
        return if (currencyUser != currency && currencyUser != null)
            ceil(commonPrice.toDouble() / countPeople).toLong().toString() + " " + currency.getCurrencySymbol() + " ~ " +
                    this.getPriceItem(context, currencyUser)
        else
            ceil(commonPrice.toDouble() / countPeople).toLong().toString() + " " + currency.getCurrencySymbol()
    }


    /**
     * The user wins over the company. String concatenation prints a null firstname or surname as
     * "null". The result is null only when both owners are absent.
     */
    val nameUserItem: String? get() {
        return if (this.user != null) {
            "" + this.user?.firstname + ' ' + this.user?.surname
        } else if (this.company != null) {
            this.company?.name
        } else {
            null
        }
    }

    /**
     * A present user with a null rating returns null without consulting the company; 0 is never
     * substituted.
     */
    val ratingUserItem: Float? get() {
        if (this.user != null) {
            return this.user!!.rating?.toFloat()
        }
        else if (this.company != null) {
            return this.company!!.rating?.toFloat()
        }
        return null
    }

    // Addresses with four or more comma-separated parts are shortened to the first two
    val addressItem: String get() {
        // Trace: "Main St, 5, Town, Region" splits into "Main St", " 5", " Town", " Region" (four
        // parts), giving "Main St  5" with a doubled space from the kept leading blank. "A, B, C"
        // stays whole. A missing agency or address gives "".
        var address: String? = this.agency?.address

        address?.let {
            // Parts are not trimmed, so each keeps the blank that followed its comma.
            address = if (it.splitToSequence(",").toList().size>=4) {
                        it.splitToSequence(",").toList()[0] + " " + it.splitToSequence(",").toList()[1]
                    } else {
                        address
                    }
        }
        return address?:""
    }

    fun getLocationItem(context: Context): String {

        // Order is country, region, city. The country comes from countryView when present, else
        // from the agency's country code.
        val locationStr: MutableList<String?> = mutableListOf()
        if (this.countryView != null) {
            locationStr.add(this.countryView!!.country)
        } else {
            // The agency fallback runs only without countryView and only for a nonzero code; a
            // code COUNTRY does not know adds nothing.
            if (this.agency != null && this.agency!!.country != 0) {
                COUNTRY.getCountry(this.agency!!.country)?.let {
                    locationStr.add(context.getString(it.titleRes))
                }
            }
        }

        if (this.regionView != null) {
            locationStr.add(this.regionView!!.region)
        }

        if (this.cityView != null) {
            locationStr.add(this.cityView!!.city)
        }

        // With no parts the result is "", not null.
        return locationStr.joinToString( ", " )
    }

    /**
     * Route start as country, region, city from the view objects alone; any missing view is
     * skipped, and all missing gives "".
     */
    fun getLocationFromItem(): String {
        val locationStr: MutableList<String?> = mutableListOf()

        if (this.fromCountryView != null) {
            locationStr.add(this.fromCountryView!!.country)
        }

        if (this.fromRegionView != null) {
            locationStr.add(this.fromRegionView!!.region)
        }

        if (this.fromCityView != null) {
            locationStr.add(this.fromCityView!!.city)
        }

        return locationStr.joinToString( ", " )
    }

    /**
     * Same assembly as getLocationFromItem, using the destination views.
     */
    fun getLocationToItem(): String {
        val locationStr: MutableList<String?> = mutableListOf()

        if (this.toCountryView != null) {
            locationStr.add(this.toCountryView!!.country)
        }

        if (this.toRegionView != null) {
            locationStr.add(this.toRegionView!!.region)
        }

        if (this.toCityView != null) {
            locationStr.add(this.toCityView!!.city)
        }

        return locationStr.joinToString( ", " )
    }

    /**
     * Unlike getLocationItem it ignores countryView and always tries the agency's code, including
     * 0, leaving a failed lookup to the let so nothing is added.
     */
    fun getLocationCountryItem(context: Context): String {
        val locationStr: MutableList<String?> = mutableListOf()

        // agency?.country is null only when agency is null, so this test guards the !! below.
        if (this.agency?.country != null) {
            COUNTRY.getCountry(this.agency!!.country)?.titleRes?.let {
                locationStr.add(context.getString(it))
            }
        }

        if (this.regionView != null) {
            locationStr.add(this.regionView!!.region)
        }

        if (this.cityView != null) {
            locationStr.add(this.cityView!!.city)
        }

        return locationStr.joinToString( ", " )
    }

    /**
     * The Long id is narrowed to Int for the lookup; an id COUNTRY cannot resolve gives "".
     */
    fun getLocationFromCountryItem(context: Context): String {
        return COUNTRY.getCountry(this.fromCountry.toInt())?.titleRes?.let { context.getString(it) } ?: ""
    }

    fun getLocationToCountryItem(context: Context): String {
        return COUNTRY.getCountry(this.toCountry.toInt())?.titleRes?.let { context.getString(it) } ?: ""
    }

    override val idItem: String get() {
        return id
    }

    override val titleItem: String get() {
        return title
    }

    /**
     * Joins agency name, locationInfoAds and addressItem with " · ". Since addressItem is always
     * added, an agency named "X" with no location info and no address gives "X · ".
     */
    override val informationItem: String? get() {

        val listAddress: MutableList<String?> = mutableListOf()
        if (this.agency != null) {
            // The "" prefix turns a null name into the text "null" rather than dropping the entry.
            listAddress.add(""+this.agency!!.name)
        }
        if (this.locationInfoAds != null) {
            listAddress.add(locationInfoAds)
        }
        listAddress.add(addressItem)


        return listAddress.joinToString( " · " )
    }

    /**
     * Yields "<from country> - <to country>" only when both ids are nonzero, else "". The list
     * never holds more than one entry, so no " · " separator ever appears.
     */
    override fun getDescriptionItem(context: Context): String {
        val listDescriptions: MutableList<String?> = mutableListOf()

        if (this.fromCountry != 0L && this.toCountry != 0L) {

            listDescriptions.add(""+context.getString(COUNTRY.getCountry(this.fromCountry.toInt())?.titleRes?:0) + " - " + context.getString(COUNTRY.getCountry(this.toCountry.toInt())?.titleRes?:0))

        }

        return listDescriptions.joinToString( " · " )
    }

    override val photoItem: List<String> get() {
        return photo?: listOf()
    }

    /**
     * Same owner precedence as nameUserItem: a present user with a null photo returns null without
     * trying the company logo.
     */
    override val photoUserItem: String? get() {
        return if (this.user != null) {
            this.user?.photo
        } else if (this.company != null) {
            this.company?.logo
        } else {
            null
        }
    }

    override val countPeopleItem: Int? get() {
        return countPeople
    }

    /**
     * Between currencies the converted figure comes from sortPrice, not from commonPrice divided
     * by countPeople, so the two paths can show different amounts.
     */
    override fun getPriceItem(context: Context, userCurrency: CURRENCY): String {
        if (userCurrency != this.currency) {
            // Conversion runs before the zero check, so CurrencyInfo is called even when its
            // result is discarded below.
            val priceCurrency =
                CurrencyInfo.getInstance(context).convertPrice(userCurrency, this.sortPrice)
            // With no sortPrice the text falls back to the per-person price in the ad's currency
            // and symbol, unconverted.
            if (this.sortPrice == 0L) {
                return "${ceil(this.commonPrice * 1.0 / this.countPeople * 1.0).toLong()} ${
                    this.currency.getCurrencySymbol()
                }"
            }
            return "$priceCurrency ${userCurrency.getCurrencySymbol()}"
        }
        // In the same currency this is the rounded-up per-person figure from priceForUnitItem,
        // with no conversion.
        return "${ceil(this.commonPrice * 1.0 / this.countPeople * 1.0).toLong()} ${this.currency.getCurrencySymbol()}"
    }

    /**
     * Builds at most three rows in fixed order (people, price, gender), skipping each whose value
     * is unset; an ad with none of them gives an empty list.
     */
    override fun getParams(context: Context): List<AdsParameter> {

        var list: MutableList<AdsParameter> = mutableListOf()

        // countPeople 4 with affirmed 2 shows "4/2"; affirmed 0 shows just "4"; countPeople 0
        // shows no people row even if affirmed is set.
        if (this.countPeople != 0 && this.affirmed != 0) {
            list.add(
                AdsParameter(
                    R.drawable.ic_users_count_ads,
                    R.string.item_peoples,
                    "" + this.countPeople + "/" + this.affirmed
                )
            )
        } else if (this.countPeople != 0) {
            list.add(
                AdsParameter(
                    R.drawable.ic_users_count_ads,
                    R.string.item_peoples,
                    "" + this.countPeople
                )
            )
        }
        // Shows the group total with the ad's symbol, not the per-person price, and is never
        // converted to the user's currency.
        if (this.commonPrice != 0L) {
            list.add(
                AdsParameter(
                    R.drawable.ic_price_ads,
                    R.string.item_price,
                    "" + this.commonPrice + " " + this.currency.getCurrencySymbol()
                )
            )
        }
        // GENDER.UNKNOWN, the default, is the only value that hides the row.
        if (this.gender != GENDER.UNKNOWN) {
            list.add(
                AdsParameter(
                    R.drawable.ic_gender_ads, R.string.item_gender,
                    "" + context.getString(this.gender.titleRes)
                )
            )
        }

        return list
    }

    /**
     * Looks up the label through the titleRes of the inherited status.
     */
    override fun getStatusItem(context: Context): String {
        return context.getString(status.titleRes)
    }

    /**
     * Owner precedence matches nameUserItem; 0 is returned when the ad has neither user nor
     * company.
     */
    override val userIdItem: Int get() {
        return if (this.user != null) {
            this.user!!.id
        } else if (this.company != null) {
            this.company!!.id
        } else {
            0
        }
    }

    override val typeAdsItem: TYPE_ADS get() {
        return typeAds
    }

    /**
     * 0, the default when the JSON omits "end", means no end date and gives null; any other value
     * is formatted by DateInfo.
     */
    override val endDate: String? get() {
        return if (end != 0L) {
            DateInfo.getDateToString(end)
        } else {
            null
        }
    }

    /**
     * Every function here follows one flow. Build the request for an action name, report a
     * no-connection error synchronously when offline, otherwise enqueue. OkHttp runs the callbacks
     * on its own threads, so NetworkResponse implementations that touch views must switch threads
     * themselves.
     */
    companion object {

        /**
         * Fetches one page of travel ads for the "index" action; the decoded list and the
         * pagination from the response headers go to networkResponse together.
         */
        fun index(context: Context, page: Int? = 1, parameters: Map<String,String>? = null, networkResponse: NetworkResponse<List<AdsTravel>>) {
            // A null page is sent as page 1.
            val urlRequest = NetworkApp.getRequest(context, "index", REST_API_TRAVEL_URLS, parameters, page?:1)
            // When offline no request is enqueued and the error is delivered at once on the
            // calling thread.
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                    // Transport failures such as no route or timeout are logged and reported as
                    // the generic unknown error with no data.
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("ResponseErrorsData", "${e.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    // Each call leaves exactly one of three outcomes in the locals below: decoded
                    // data, an error, or (for an empty successful body) both null.
                    override fun onResponse(call: Call, response: Response) {
                        var resultListData: List<AdsTravel>? = null
                        var responseErrors: ResponseErrors? = null
                        var pages: NetworkAppPagination? = null
                        // Only 2xx codes take this branch; every other status is turned into
                        // errors below.
                        if (response.isSuccessful) {
                            response.body()?.let { responseBody ->
                                try {
                                    // The body text can be read only once, so it is read inside
                                    // this call. Gson returns null for an empty body, and
                                    // malformed JSON lands in the catch as an unknown error.
                                    resultListData = Gson().fromJson(responseBody.string(), object : TypeToken<List<AdsTravel>>(){}.type)
                                } catch (e: Exception) {
                                    responseErrors = ResponseErrorsData.getUnknownError(context)
                                }
                                // Pagination is taken from the headers even when decoding failed,
                                // so callers can receive an error and pages together.
                                pages = NetworkAppPagination(response.headers())
                            }
                        } else {
                            // With an error body present its text is passed on so
                            // ResponseErrorsData can use it; without one only the status code is
                            // used.
                            response.body()?.let { responseBody ->
                                responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                            } ?: run {
                                responseErrors = ResponseErrorsData.getErrors(context, response.code())
                            }
                        }
                        // The single report for every HTTP response, successful or not.
                        networkResponse.onResponse(responseErrors, resultListData, pages)
                    }
                })
            } else {
                // Reported without any network call; data and pages are null.
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Same flow as index for the "index_company" action, returning a page of ads as a list.
         */
        fun indexCompany(context: Context, page: Int? = 1, parameters: Map<String,String>? = null, networkResponse: NetworkResponse<List<AdsTravel>>) {
            val urlRequest = NetworkApp.getRequest(context, "index_company", REST_API_TRAVEL_URLS, parameters, page?:1)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("ResponseErrorsData", "${e.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call, response: Response) {
                        var resultListData: List<AdsTravel>? = null
                        var responseErrors: ResponseErrors? = null
                        var pages: NetworkAppPagination? = null
                        if (response.isSuccessful) {
                            response.body()?.let { responseBody ->
                                try {
                                    resultListData = Gson().fromJson(responseBody.string(), object : TypeToken<List<AdsTravel>>(){}.type)
                                } catch (e: Exception) {
                                    responseErrors = ResponseErrorsData.getUnknownError(context)
                                }
                                pages = NetworkAppPagination(response.headers())
                            }
                        } else {
                            response.body()?.let { responseBody ->
                                responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                            } ?: run {
                                responseErrors = ResponseErrorsData.getErrors(context, response.code())
                            }
                        }
                        networkResponse.onResponse(responseErrors, resultListData, pages)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Sends the parameters to the "add_company" action with page 0 and decodes a
         * ResponseResult. Pages are still built from the headers, though callers of a single
         * result may ignore them.
         */
        fun addCompany(context: Context, parameters: Map<String,String>? = null, networkResponse: NetworkResponse<ResponseResult>) {
            val urlRequest = NetworkApp.getRequest(context, "add_company", REST_API_TRAVEL_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("ResponseErrorsData", "${e.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call, response: Response) {
                        var resultData: ResponseResult? = null
                        var responseErrors: ResponseErrors? = null
                        var pages: NetworkAppPagination? = null
                        if (response.isSuccessful) {
                            response.body()?.let { responseBody ->
                                try {
                                    resultData = Gson().fromJson(responseBody.string(), object : TypeToken<ResponseResult>(){}.type)
                                } catch (e: Exception) {
                                    responseErrors = ResponseErrorsData.getUnknownError(context)
                                }
                                pages = NetworkAppPagination(response.headers())
                            }
                        } else {
                            response.body()?.let { responseBody ->
                                responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                            } ?: run {
                                responseErrors = ResponseErrorsData.getErrors(context, response.code())
                            }
                        }
                        networkResponse.onResponse(responseErrors, resultData, pages)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Chooses the request shape from file. With a file, getRequestFile attaches it under
         * fileNameParams; without one, a plain request goes out and fileNameParams is ignored.
         * Both branches then decode a ResponseResult the same way.
         */
        fun add(context: Context, parameters: Map<String,String>? = null, file: File?, fileNameParams: String, networkResponse: NetworkResponse<ResponseResult>) {
            if (file != null) {
                // Upload branch: its onFailure reports the unknown error without logging the
                // exception, unlike the other callbacks.
                val urlRequest = NetworkApp.getRequestFile(context, "add", REST_API_TRAVEL_URLS, parameters, file, fileNameParams)
                if (NetworkApp.isNetworkAvailable(context)) {
                    NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                        }
                        override fun onResponse(call: Call, response: Response) {
                            var resultData: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var pages: NetworkAppPagination? = null
                            if (response.isSuccessful) {
                                response.body()?.let { responseBody ->
                                    try {
                                        resultData = Gson().fromJson(responseBody.string(), object : TypeToken<ResponseResult>(){}.type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pages = NetworkAppPagination(response.headers())
                                }
                            } else {
                                response.body()?.let { responseBody ->
                                    responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                                } ?: run {
                                    responseErrors = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                            networkResponse.onResponse(responseErrors, resultData, pages)
                        }
                    })
                } else {
                    networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
                }
            } else {
                // No-file branch, identical to addCompany except for the "add" action name.
                val urlRequest = NetworkApp.getRequest(context, "add", REST_API_TRAVEL_URLS, parameters, 0)
                if (NetworkApp.isNetworkAvailable(context)) {
                    NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Log.e("ResponseErrorsData", "${e.message}")
                            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                        }
                        override fun onResponse(call: Call, response: Response) {
                            var resultData: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var pages: NetworkAppPagination? = null
                            if (response.isSuccessful) {
                                response.body()?.let { responseBody ->
                                    try {
                                        resultData = Gson().fromJson(responseBody.string(), object : TypeToken<ResponseResult>(){}.type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pages = NetworkAppPagination(response.headers())
                                }
                            } else {
                                response.body()?.let { responseBody ->
                                    responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                                } ?: run {
                                    responseErrors = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                            networkResponse.onResponse(responseErrors, resultData, pages)
                        }
                    })
                } else {
                    networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
                }
            }
        }

        /**
         * Fetches a single ad for the "view" action, decoding the body as one AdsTravel object
         * rather than a list.
         */
        fun view(context: Context, parameters: Map<String,String>? = null, networkResponse: NetworkResponse<AdsTravel>) {
            val urlRequest = NetworkApp.getRequest(context, "view", REST_API_TRAVEL_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("ResponseErrorsData", "${e.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call, response: Response) {
                        var resultData: AdsTravel? = null
                        var responseErrors: ResponseErrors? = null
                        var pages: NetworkAppPagination? = null
                        if (response.isSuccessful) {
                            response.body()?.let { responseBody ->
                                try {
                                    resultData = Gson().fromJson(responseBody.string(), object : TypeToken<AdsTravel>(){}.type)
                                } catch (e: Exception) {
                                    responseErrors = ResponseErrorsData.getUnknownError(context)
                                }
                                pages = NetworkAppPagination(response.headers())
                            }
                        } else {
                            response.body()?.let { responseBody ->
                                responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                            } ?: run {
                                responseErrors = ResponseErrorsData.getErrors(context, response.code())
                            }
                        }
                        networkResponse.onResponse(responseErrors, resultData, pages)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Same single-object flow as view for the "view_company" action.
         */
        fun viewCompany(context: Context, parameters: Map<String,String>? = null, networkResponse: NetworkResponse<AdsTravel>) {
            val urlRequest = NetworkApp.getRequest(context, "view_company", REST_API_TRAVEL_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("ResponseErrorsData", "${e.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call, response: Response) {
                        var resultData: AdsTravel? = null
                        var responseErrors: ResponseErrors? = null
                        var pages: NetworkAppPagination? = null
                        if (response.isSuccessful) {
                            response.body()?.let { responseBody ->
                                try {
                                    resultData = Gson().fromJson(responseBody.string(), object : TypeToken<AdsTravel>(){}.type)
                                } catch (e: Exception) {
                                    responseErrors = ResponseErrorsData.getUnknownError(context)
                                }
                                pages = NetworkAppPagination(response.headers())
                            }
                        } else {
                            response.body()?.let { responseBody ->
                                responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                            } ?: run {
                                responseErrors = ResponseErrorsData.getErrors(context, response.code())
                            }
                        }
                        networkResponse.onResponse(responseErrors, resultData, pages)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Paged list request for the "ads" action; a null page again becomes 1.
         */
        fun ads(context: Context, page: Int? = 1, parameters: Map<String,String>? = null, networkResponse: NetworkResponse<List<AdsTravel>>) {
            val urlRequest = NetworkApp.getRequest(context, "ads", REST_API_TRAVEL_URLS, parameters, page?:1)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("ResponseErrorsData", "${e.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call, response: Response) {
                        var resultListData: List<AdsTravel>? = null
                        var responseErrors: ResponseErrors? = null
                        var pages: NetworkAppPagination? = null
                        if (response.isSuccessful) {
                            response.body()?.let { responseBody ->
                                try {
                                    resultListData = Gson().fromJson(responseBody.string(), object : TypeToken<List<AdsTravel>>(){}.type)
                                } catch (e: Exception) {
                                    responseErrors = ResponseErrorsData.getUnknownError(context)
                                }
                                pages = NetworkAppPagination(response.headers())
                            }
                        } else {
                            response.body()?.let { responseBody ->
                                responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                            } ?: run {
                                responseErrors = ResponseErrorsData.getErrors(context, response.code())
                            }
                        }
                        networkResponse.onResponse(responseErrors, resultListData, pages)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Single-ad request for the "ad" action, decoded as one AdsTravel with page 0 in the
         * request.
         */
        fun ad(context: Context, parameters: Map<String,String>? = null, networkResponse: NetworkResponse<AdsTravel>) {
            val urlRequest = NetworkApp.getRequest(context, "ad", REST_API_TRAVEL_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("ResponseErrorsData", "${e.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call, response: Response) {
                        var resultData: AdsTravel? = null
                        var responseErrors: ResponseErrors? = null
                        var pages: NetworkAppPagination? = null
                        if (response.isSuccessful) {
                            response.body()?.let { responseBody ->
                                try {
                                    resultData = Gson().fromJson(responseBody.string(), object : TypeToken<AdsTravel>(){}.type)
                                } catch (e: Exception) {
                                    responseErrors = ResponseErrorsData.getUnknownError(context)
                                }
                                pages = NetworkAppPagination(response.headers())
                            }
                        } else {
                            response.body()?.let { responseBody ->
                                responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                            } ?: run {
                                responseErrors = ResponseErrorsData.getErrors(context, response.code())
                            }
                        }
                        networkResponse.onResponse(responseErrors, resultData, pages)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Sends the parameters to the "delete" action and decodes the reply as a ResponseResult,
         * with the same offline, failure and error-body handling as the other calls.
         */
        fun delete(context: Context, parameters: Map<String,String>? = null, networkResponse: NetworkResponse<ResponseResult>) {
            val urlRequest = NetworkApp.getRequest(context, "delete", REST_API_TRAVEL_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(urlRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("ResponseErrorsData", "${e.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call, response: Response) {
                        var resultData: ResponseResult? = null
                        var responseErrors: ResponseErrors? = null
                        var pages: NetworkAppPagination? = null
                        if (response.isSuccessful) {
                            response.body()?.let { responseBody ->
                                try {
                                    resultData = Gson().fromJson(responseBody.string(), object : TypeToken<ResponseResult>(){}.type)
                                } catch (e: Exception) {
                                    responseErrors = ResponseErrorsData.getUnknownError(context)
                                }
                                pages = NetworkAppPagination(response.headers())
                            }
                        } else {
                            response.body()?.let { responseBody ->
                                responseErrors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                            } ?: run {
                                responseErrors = ResponseErrorsData.getErrors(context, response.code())
                            }
                        }
                        networkResponse.onResponse(responseErrors, resultData, pages)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

    }
}
