/*
 * Models one rental ad as received from the server and turns it into text and parameter rows for
 * display. Gson fills the fields from JSON, and the derived properties and methods then build
 * strings from them: location, address, prices per person and in the user's currency, description,
 * and the owner's name, photo and rating. The companion object sends the ad endpoints under
 * REST_API_RENT_URLS through the shared OkHttp client. Each call reports back exactly once through
 * NetworkResponse, with errors, a parsed result and pagination. There is no shared state between
 * calls; each request builds its own Gson and type token.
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
import net.pelrorex.REST_API_RENT_URLS
import net.pelrorex.TYPE_ADS
import net.pelrorex.TYPE_PROTECTION_ADS
import net.pelrorex.TYPE_RENT
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Gson creates instances through this class's no-argument constructor, so the property
 * initializers act as defaults for keys missing from the JSON. A key present with an explicit null
 * still overwrites them, which is why the list fields are declared nullable.
 */
class AdsRent : Ads(), AdsItemInterface, AdsParametersView {
    /**
     * Filled from the "_id" key. This is the value idItem returns; idAds is a separate key and is
     * not read by any member here.
     */
    @SerializedName("_id") var id: String = ""
    @SerializedName("id_ads") var idAds: String = ""
    /**
     * UNKNOWN is the default and also the value getParams treats as "no gender", so no gender row
     * is shown.
     */
    var gender: GENDER = GENDER.UNKNOWN
    /**
     * May be null after parsing; photoItem maps null to an empty list.
     */
    var photo: List<String>? = listOf()
    @SerializedName("type_rent") var typeRent: TYPE_RENT = TYPE_RENT.LONG_TEARM
    /**
     * Returned unchanged by typeAdsItem, defaulting to RENT when the JSON has no typeAds key.
     */
    var typeAds: TYPE_ADS = TYPE_ADS.RENT
    @SerializedName("type_protection") var typeProtection: TYPE_PROTECTION_ADS = TYPE_PROTECTION_ADS.FREE
    @SerializedName("start_rent") var startRent: Long = 0
    @SerializedName("end_rent") var endRent: Long = 0
    /**
     * The total price in the ad's own currency. getParams shows it as is, while every per-person
     * figure divides it by countPeople and rounds up.
     */
    @SerializedName("common_price") var commonPrice: Long = 0
    /**
     * The amount handed to CurrencyInfo.convertPrice when the user's currency differs from the
     * ad's. A value of 0 makes getPriceItem skip the converted figure and fall back to the
     * per-person price in the ad currency.
     */
    @SerializedName("sort_price") var sortPrice: Long = 0
    @SerializedName("additional_params") var additionalParams: List<Int>? = listOf()
    /**
     * Shown only together with countPeople in getParams, as "countPeople/affirmed", and only when
     * both are non-zero.
     */
    var affirmed: Int = 0
    var bed: Int = 0
    var city: Int = 0
    /**
     * cityView, regionView and countryView carry display names that getLocationItem joins. Only
     * the country has a fallback when its view object is absent.
     */
    @SerializedName("city_view") var cityView: City? = null
    /**
     * Divisor for every per-person price; see priceForUnitItem for the result at 0.
     */
    @SerializedName("count_people") var countPeople: Int = 0
    @SerializedName("country_view") var countryView: Country? = null
    var address: AddressRent? = null
    var roles: Int = 0
    @SerializedName("id_region") var idRegion: Int = 0
    /**
     * Used by getLocationItem only when countryView is null; 0 means no country and adds nothing.
     */
    @SerializedName("id_country") var idCountry: Int = 0
    @SerializedName("region_view") var regionView: Region? = null
    var room: Int = 0
    var start: Long = 0
    /**
     * Compared with 0 in endDate; 0 means the ad has no end date, and any other value is formatted
     * by DateInfo.getDateToString.
     */
    var end: Long = 0
    /**
     * Builds the street line from address.address. A null address or null text gives an empty
     * string, which informationItem still appends.
     */
    val addressItem: String get() {
        var addressItem: String = ""
        val addressFirst = address?.address
        if (addressFirst != null){
            // Addresses with four or more comma-separated parts are shortened to the first two
            val addressList = addressFirst.split(",")
            // Split on commas without trimming. "A, B, C, D" gives the parts "A", " B", " C", " D"
            // and the result "A  B" with two spaces. "A, B, C" has only three parts and is
            // returned unchanged.
            addressItem = if (addressList.size >= 4) "${addressList[0]} ${addressList[1]}" else addressFirst
        }
        return addressItem
    }

    /**
     * Joins up to three names with ", ", in the order country, region, city. The country name
     * comes from countryView, or else from the COUNTRY table's string resource for idCountry.
     * Region and city are added only when their view objects are present. If nothing is known, the
     * result is an empty string.
     */
    fun getLocationItem(context: Context): String {
        val adsLocation = arrayListOf<String?>()
        if (countryView != null)
            adsLocation.add(countryView?.country)
        else{
            // Both a zero idCountry and an id that COUNTRY.getCountry cannot resolve leave the
            // country out, without raising an error.
            if (this.idCountry != 0){
                val countryInfo = COUNTRY.getCountry(this.idCountry)
                if (countryInfo != null)
                    adsLocation.add(context.getString(countryInfo.titleRes))
            }
        }
        if (regionView != null)
            adsLocation.add(regionView?.region)
        if (cityView != null)
            adsLocation.add(cityView?.city)
        return adsLocation.joinToString(", ")
    }

    /**
     * Always starts with the per-person price in the ad's currency, rounded up. When a non-null
     * user currency differs from the ad's, "~" and the result of getPriceItem for that currency
     * follow it. For example, commonPrice 1000 and countPeople 3 give ceil(333.33) = 334.
     */
    fun getPriceSingleItem(context: Context, userCurrency: CURRENCY?): String {
        // A null userCurrency is treated like a matching currency, so only the ad-currency figure
        // is produced.
        return if (userCurrency != this.currency && userCurrency != null)
            "${ceil(this.commonPrice.toDouble() / this.countPeople).toLong()} ${currency.currencySymbol} ~ ${getPriceItem(context, userCurrency)}"
        else
            "${ceil(this.commonPrice.toDouble() / this.countPeople).toLong()} ${currency.currencySymbol}"
    }

    override val idItem: String get() {
        return id
    }

    override val titleItem: String get() {
        return title
    }

    /**
     * status is not declared in this class. Its titleRes string resource is resolved against the
     * given context, so the text follows the app's locale.
     */
    override fun getStatusItem(context: Context): String {
        return context.getString(status.titleRes)
    }

    /**
     * Joins the inherited locationInfoAds, when non-null, and addressItem with " · ". addressItem
     * is appended even when empty, so the text can be the location followed by a trailing
     * separator, or an empty string.
     */
    override val informationItem: String? get() {
        val addressInfo = arrayListOf<String>()
        // Copied into a local so the null check smart-casts the value before it is added to the
        // non-null list.
        val locationInfoAds = locationInfoAds
        if (locationInfoAds != null)
            addressInfo.add(locationInfoAds)
        addressInfo.add(addressItem)
        return addressInfo.joinToString(" · ")
    }

    /**
     * Lists "rooms - n" and "beds - n" with localized labels, each only when its count is
     * non-zero, joined by " · ". When both are 0 the result is empty.
     */
    override fun getDescriptionItem(context: Context): String {
        val params = arrayListOf<String>()
        if (room != 0)
            params.add(context.getString(R.string.item_rooms) + " - " + room)
        if (bed != 0)
            params.add(context.getString(R.string.item_beds) + " - " + bed)
        return params.joinToString(" · ")
    }

    override val photoItem: List<String> get() {
        return photo ?: listOf<String>()
    }

    /**
     * A user takes precedence over a company: the user's photo is returned if a user is set,
     * otherwise the company's logo, otherwise null.
     */
    override val photoUserItem: String? get() {
        // user and company are mutable properties, so they are copied into locals to let the null
        // checks smart-cast them.
        val user = user
        val company = company
        if (user != null)
            return user.photo
        else if (company != null)
            return company.logo
        return null
    }

    /**
     * Follows the same user-then-company order as photoUserItem. Returns 0 when neither is set, so
     * callers cannot tell "no owner" apart from an id of 0.
     */
    override val userIdItem: Int get() {
        val user = user
        val company = company
        if (user != null)
            return user.id
        else if (company != null)
            return company.id
        return 0
    }

    override val typeAdsItem: TYPE_ADS get() {
        return typeAds
    }

    /**
     * Returns null for an end of 0 and a formatted date string otherwise.
     */
    override val endDate: String? get() {
        return if (end != 0L) DateInfo.getDateToString(end) else null
    }

    /**
     * Uses the same user-then-company order. A user's name is built as "firstname surname" with
     * one space between; a company gives its name; with neither set the result is null.
     */
    val nameUserItem: String? get() {
        val user = user
        val company = company
        if (user != null)
            return "" + user.firstname + " " + user.surname
        else if (company != null)
            return company.name
        return null
    }

    /**
     * Converts the owner's rating to Float with a safe call, so a null rating and a missing owner
     * both give null.
     */
    val ratingUserItem: Float? get() {
        val user = user
        val company = company
        if (user != null)
            return user.rating?.toFloat()
        else if (company != null)
            return company.rating?.toFloat()
        return null
    }

    /**
     * Declared nullable by the interface, but this class always returns the stored Int, 0
     * included.
     */
    override val countPeopleItem: Int? get() {
        return countPeople
    }

    /**
     * When the user's currency equals the ad's, returns the per-person price rounded up, in the
     * ad's currency. When it differs and sortPrice is non-zero, returns sortPrice converted into
     * the user's currency with that currency's symbol. When sortPrice is 0, it falls back to the
     * per-person ad-currency price.
     */
    override fun getPriceItem(context: Context, userCurrency: CURRENCY): String {
        return if (userCurrency != currency) {
            // The conversion runs before sortPrice is checked, so CurrencyInfo is reached on every
            // call where the currencies differ.
            val price = CurrencyInfo.getInstance(context).convertPrice(userCurrency, sortPrice)
            // Here the fallback text matches the else branch below, even though the user asked for
            // another currency.
            if (sortPrice == 0L)
                "${ceil(commonPrice * 1.0 / (countPeople * 1.0)).toLong()} ${currency.currencySymbol}"
            else
                "$price ${userCurrency.currencySymbol}"
        }
        else
            "${ceil(commonPrice * 1.0 / (countPeople * 1.0)).toLong()} ${currency.currencySymbol}"
    }

    /**
     * Rounds commonPrice divided by countPeople up to a whole unit: 1000 over 3 gives 334. With
     * countPeople 0 the Double division does not throw. A positive price gives infinity, which
     * toLong turns into Long.MAX_VALUE; a price of 0 gives NaN, which becomes 0. The same holds
     * for the other per-person formulas in this class.
     */
    override val priceForUnitItem: Long get() {
        return ceil(commonPrice.toDouble() / countPeople).toLong()
    }

    /**
     * Builds rows in a fixed order: rooms, beds, people, price, gender. A row is added only when
     * its value is set (non-zero, or not UNKNOWN for gender), so the list can be empty and the
     * positions of rows are not stable.
     */
    override fun getParams(context: Context): List<AdsParameter> {
        val adsParameters = arrayListOf<AdsParameter>()
        if (room != 0){
            val param = AdsParameter(R.drawable.ic_rooms_ads, R.string.item_rooms, "" + room)
            adsParameters.add(param)
        }
        if (bed != 0){
            val param = AdsParameter(R.drawable.ic_bed_ads, R.string.item_beds, "" + bed)
            adsParameters.add(param)
        }
        // Gives one people row at most. countPeople 4 with affirmed 2 shows "4/2"; countPeople 4
        // with affirmed 0 shows "4"; countPeople 0 shows nothing, whatever affirmed holds.
        if (countPeople != 0 && affirmed != 0) {
            val param = AdsParameter(R.drawable.ic_users_count_ads, R.string.item_peoples, "" + countPeople + "/" + affirmed)
            adsParameters.add(param)
        }else if (countPeople != 0){
            val param = AdsParameter(R.drawable.ic_users_count_ads, R.string.item_peoples, "" + countPeople)
            adsParameters.add(param)
        }
        // Shows the total commonPrice, not the per-person figure, always in the ad's own currency.
        if (commonPrice != 0L) {
            val param = AdsParameter(R.drawable.ic_price_ads, R.string.item_price, "" + commonPrice + " " + currency.currencySymbol)
            adsParameters.add(param)
        }
        if (gender != GENDER.UNKNOWN){
            val param = AdsParameter(R.drawable.ic_gender_ads, R.string.item_gender, context.getString(gender.titleRes))
            adsParameters.add(param)
        }
        return adsParameters
    }

    /**
     * Each function sends one action name to REST_API_RENT_URLS and parses the body with Gson into
     * the declared result type. Every outcome goes through networkResponse.onResponse(errors,
     * result, pagination), exactly once per call.
     */
    companion object {
        /**
         * Fetches one page of rental ads as a list. A null page is sent as page 1, and the
         * pagination read from the response headers lets the caller request the next page.
         */
        fun index(context: Context,  page: Int? = 1, parameters: Map<String, String>? = null,
                  networkResponse: NetworkResponse<List<AdsRent>>){
            // Built before the connectivity check, so the request object is created even when it
            // is never sent.
            val request = NetworkApp.getRequest(context,
                "index",
                REST_API_RENT_URLS,
                parameters = parameters,
                page = page ?: 1)
            // Without a network, the no-connection error is delivered synchronously on the
            // caller's thread. Otherwise the result comes later from OkHttp's dispatcher thread.
            // Callers that touch views must switch threads themselves.
            if (NetworkApp.isNetworkAvailable(context)){
                // enqueue runs the call asynchronously. Both callback methods run on an OkHttp
                // worker thread, not on the Android main thread.
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback{
                    // Covers transport failures such as timeouts or a dropped connection. The
                    // message is logged, and the caller receives the generic unknown error with no
                    // result.
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: List<AdsRent>? = null
                        var responseErrors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null){
                            if (response.isSuccessful){
                                // A successful response without a body skips parsing, so the
                                // caller receives null errors, a null result and null pagination.
                                val body = response.body()
                                if (body != null){
                                    val type = object : TypeToken<List<AdsRent>>() {}.type
                                    try {
                                        // body.string() reads the whole body into memory and can
                                        // be called only once per response. Malformed JSON or a
                                        // type mismatch is caught and reported as the unknown
                                        // error.
                                        result = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // Read even when parsing failed, so a parse error can arrive
                                    // together with non-null pagination.
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            }else{
                                // A non-2xx status is handed to ResponseErrorsData with the code
                                // and, when present, the body text. No result or pagination is
                                // returned on this path.
                                responseErrors = if (response.body() != null){
                                    ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                                }else{
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        // Each request ends in exactly one callback. A success with a body gives
                        // result and pagination with null errors, or the unknown error with the
                        // pagination when the body is not the expected JSON. A success without a
                        // body gives all three null, as does a null response. An HTTP error gives
                        // only errors.
                        networkResponse.onResponse(responseErrors, result, pagination)
                    }
                })
            }else{
                // Same three-argument contract as the other paths: only the error is set.
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Same flow, threads and outcomes as index, but sent as "index_company". It also returns a
         * page of ads, with a null page sent as 1.
         */
        fun indexCompany(context: Context, page: Int? = 1, parameters: Map<String, String>? = null,
                         networkResponse: NetworkResponse<List<AdsRent>>){
            val request = NetworkApp.getRequest(context,
                "index_company",
                REST_API_RENT_URLS,
                parameters = parameters,
                page = page ?: 1)
            if (NetworkApp.isNetworkAvailable(context)){
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback{
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: List<AdsRent>? = null
                        var responseErrors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null){
                            if (response.isSuccessful){
                                val body = response.body()
                                if (body != null){
                                    val type = object : TypeToken<List<AdsRent>>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            }else{
                                responseErrors = if (response.body() != null){
                                    ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                                }else{
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(responseErrors, result, pagination)
                    }
                })
            }else{
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Sends "add_company" with the given parameters and page 0, and parses the reply as a
         * ResponseResult instead of an ad. Outcomes follow the same rules as index.
         */
        fun addCompany(context: Context, parameters: Map<String, String>? = null,
                      networkResponse: NetworkResponse<ResponseResult>){
            val request = NetworkApp.getRequest(context,
                "add_company",
                REST_API_RENT_URLS,
                parameters = parameters,
                page = 0)
            if (NetworkApp.isNetworkAvailable(context)){
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback{
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: ResponseResult? = null
                        var responseErrors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null){
                            if (response.isSuccessful){
                                val body = response.body()
                                if (body != null){
                                    val type = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // A single ResponseResult has no pages, but the headers are
                                    // still wrapped into pagination, so callers should not read
                                    // meaning into it here.
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            }else{
                                responseErrors = if (response.body() != null){
                                    ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                                }else{
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(responseErrors, result, pagination)
                    }
                })
            }else{
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Creates an ad, choosing a file upload or a plain request by whether file is null. Both
         * branches send the "add" action and parse a ResponseResult. fileNameParams is used only
         * in the upload branch, as the name for the file.
         */
        fun add(context: Context, parameters: Map<String, String>? = null, file: File?, fileNameParams: String, networkResponse: NetworkResponse<ResponseResult>){
            // A non-null file goes through getRequestFile, which receives the file together with
            // fileNameParams alongside the ordinary parameters.
            if (file != null) {
                val request = NetworkApp.getRequestFile(
                    context,
                    "add",
                    REST_API_RENT_URLS,
                    parameters = parameters,
                    file = file,
                    fileNameParams = fileNameParams
                )
                if (NetworkApp.isNetworkAvailable(context)) {
                    NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                        // Unlike the other callbacks in this object, this failure path reports the
                        // unknown error without logging the exception message.
                        override fun onFailure(call: Call?, e: IOException?) {
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context),
                                null,
                                null
                            )
                        }

                        override fun onResponse(call: Call?, response: Response?) {
                            var result: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var pagination: NetworkAppPagination? = null
                            if (response != null) {
                                if (response.isSuccessful) {
                                    val body = response.body()
                                    if (body != null) {
                                        val type = object : TypeToken<ResponseResult>() {}.type
                                        try {
                                            result = Gson().fromJson(body.string(), type)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        pagination = NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    responseErrors = if (response.body() != null) {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code(),
                                            response.body()!!.string()
                                        )
                                    } else {
                                        ResponseErrorsData.getErrors(context, response.code())
                                    }
                                }
                            }
                            networkResponse.onResponse(responseErrors, result, pagination)
                        }
                    })
                } else {
                    networkResponse.onResponse(
                        ResponseErrorsData.getNoConnectionError(context),
                        null,
                        null
                    )
                }
            }else{
                // Without a file, the same action is sent as an ordinary request with page 0, and
                // results are handled exactly as in addCompany.
                val request = NetworkApp.getRequest(context,
                    "add",
                    REST_API_RENT_URLS,
                    parameters = parameters,
                    page = 0)
                if (NetworkApp.isNetworkAvailable(context)){
                    NetworkApp.instance.client.newCall(request).enqueue(object : Callback{
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e("ResponseErrorsData", "" + e?.message)
                            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                        }

                        override fun onResponse(call: Call?, response: Response?) {
                            var result: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var pagination: NetworkAppPagination? = null
                            if (response != null){
                                if (response.isSuccessful){
                                    val body = response.body()
                                    if (body != null){
                                        val type = object : TypeToken<ResponseResult>() {}.type
                                        try {
                                            result = Gson().fromJson(body.string(), type)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        pagination = NetworkAppPagination(response.headers())
                                    }
                                }else{
                                    responseErrors = if (response.body() != null){
                                        ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                                    }else{
                                        ResponseErrorsData.getErrors(context, response.code())
                                    }
                                }
                            }
                            networkResponse.onResponse(responseErrors, result, pagination)
                        }
                    })
                }else{
                    networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
                }
            }
        }

        /**
         * Loads one ad through the "view" action, parsing the body as a single AdsRent. Missing
         * JSON keys keep the property defaults set in the class.
         */
        fun view(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<AdsRent>){
            val request = NetworkApp.getRequest(context,
                "view",
                REST_API_RENT_URLS,
                parameters = parameters,
                page = 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(
                            ResponseErrorsData.getUnknownError(context),
                            null,
                            null
                        )
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: AdsRent? = null
                        var responseErrors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null) {
                            if (response.isSuccessful) {
                                val body = response.body()
                                if (body != null) {
                                    val type = object : TypeToken<AdsRent>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                responseErrors = if (response.body() != null) {
                                    ResponseErrorsData.getErrors(
                                        context,
                                        response.code(),
                                        response.body()!!.string()
                                    )
                                } else {
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(responseErrors, result, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context),
                    null,
                    null
                )
            }
        }

        /**
         * Same as view but sends "view_company". A single AdsRent is returned, along with
         * header-derived pagination on success.
         */
        fun viewCompany(context: Context, parameters: Map<String, String>? = null,
                        networkResponse: NetworkResponse<AdsRent>){
            val request = NetworkApp.getRequest(context,
                "view_company",
                REST_API_RENT_URLS,
                parameters = parameters,
                page = 0)
            if (NetworkApp.isNetworkAvailable(context)){
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback{
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: AdsRent? = null
                        var responseErrors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null){
                            if (response.isSuccessful){
                                val body = response.body()
                                if (body != null){
                                    val type = object : TypeToken<AdsRent>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            }else{
                                responseErrors = if (response.body() != null){
                                    ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                                }else{
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(responseErrors, result, pagination)
                    }
                })
            }else{
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Fetches a page of ads through the "ads" action. It is paged like index, with a null page
         * sent as 1, and results in a list of AdsRent.
         */
        fun ads(context: Context,page: Int? = 1,
                parameters: Map<String, String>? = null,
                networkResponse: NetworkResponse<List<AdsRent>>){
            val request = NetworkApp.getRequest(context,
                "ads",
                REST_API_RENT_URLS,
                parameters = parameters,
                page = page ?: 1)
            if (NetworkApp.isNetworkAvailable(context)){
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback{
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: List<AdsRent>? = null
                        var responseErrors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null){
                            if (response.isSuccessful){
                                val body = response.body()
                                if (body != null){
                                    val type = object : TypeToken<List<AdsRent>>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            }else{
                                responseErrors = if (response.body() != null){
                                    ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                                }else{
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(responseErrors, result, pagination)
                    }
                })
            }else{
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Loads a single ad through the "ad" action with page 0. Results and failures follow the
         * same rules as view.
         */
        fun ad(context: Context, parameters: Map<String, String>? = null,
               networkResponse: NetworkResponse<AdsRent>){
            val request = NetworkApp.getRequest(context,
                "ad",
                REST_API_RENT_URLS,
                parameters = parameters,
                page = 0)
            if (NetworkApp.isNetworkAvailable(context)){
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback{
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: AdsRent? = null
                        var responseErrors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null){
                            if (response.isSuccessful){
                                val body = response.body()
                                if (body != null){
                                    val type = object : TypeToken<AdsRent>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            }else{
                                responseErrors = if (response.body() != null){
                                    ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                                }else{
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(responseErrors, result, pagination)
                    }
                })
            }else{
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Sends the "delete" action with the given parameters and reports the server's
         * ResponseResult. A transport failure or a missing network reaches the caller as an error
         * with a null result.
         */
        fun delete(context: Context, parameters: Map<String, String>? = null,
                   networkResponse: NetworkResponse<ResponseResult>){
            val request = NetworkApp.getRequest(context,
                "delete",
                REST_API_RENT_URLS,
                parameters = parameters,
                page = 0)
            if (NetworkApp.isNetworkAvailable(context)){
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback{
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: ResponseResult? = null
                        var responseErrors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null){
                            if (response.isSuccessful){
                                val body = response.body()
                                if (body != null){
                                    val type = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            }else{
                                responseErrors = if (response.body() != null){
                                    ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                                }else{
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        // On success, the result carries whatever the server returned in the
                        // ResponseResult body. Any action taken after a deletion is left to the
                        // caller's NetworkResponse.
                        networkResponse.onResponse(responseErrors, result, pagination)
                    }
                })
            }else{
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }
    }
}
