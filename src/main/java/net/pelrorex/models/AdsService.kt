/*
 * Models one service listing as Gson parses it from the server's JSON, and turns its fields into
 * the display strings that list items, detail screens and parameter views ask for through the
 * interfaces it implements. Owner data (user or company), title, currency, status and location
 * text are not declared here; they are read from inherited members, while this class adds price,
 * quantity, category, agency and location-view fields. The companion object holds this entity's
 * network calls. Each call picks an action key from REST_API_SERVICE_URLS, builds an OkHttp
 * request through NetworkApp and queues it on the shared client. It then reports exactly one
 * NetworkResponse.onResponse with an error, the parsed data and the pagination. The display
 * getters only read fields, so an instance left at its defaults yields empty or null results
 * rather than failing.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import net.pelrorex.CATEGORY_SERVICE
import net.pelrorex.COUNTRY
import net.pelrorex.CURRENCY
import net.pelrorex.R
import net.pelrorex.REST_API_SERVICE_URLS
import net.pelrorex.SERVICE_POSTFIX
import net.pelrorex.SERVICE_SUFFIX
import net.pelrorex.TYPE_ADS
import net.pelrorex.TYPE_PROTECTION_ADS
import net.pelrorex.TYPE_QUANTITY
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Every property has an initializer and there is no primary-constructor parameter, so the class
 * has a no-argument constructor that Gson can use. Any key missing from the JSON therefore keeps
 * the default written here.
 */
class AdsService : Ads(), AdsItemInterface, AdsParametersView {
    /**
     * Maps the JSON key "_id"; this is the value returned as idItem, not idAds.
     */
    @SerializedName("_id")
    var id: String = ""
    /**
     * Maps "id_ads"; no getter in this class reads it.
     */
    @SerializedName("id_ads")
    var idAds: String = ""
    @SerializedName("id_company")
    var idCompany: Int? = 0
    /**
     * Nullable because the payload may send null. photoItem turns null into an empty list so
     * callers never see null.
     */
    var photo: List<String>? = listOf()
    /**
     * Neither start nor end is interpreted here beyond endDate, which passes end to
     * DateInfo.getDateToString and treats 0 as "no end date".
     */
    var start: Long = 0L
    var end: Long = 0L
    /**
     * The agency supplies three things: its name for informationItem, its address for getAddress
     * and addressItem, and its country id for getLocationItem. When it is null, all three are
     * simply left out.
     */
    var agency: AgencyShort? = null
    @SerializedName("country_view")
    var countryView: Country? = null
    /**
     * cityView and regionView feed getLocationItem; countryView is not read in this class, because
     * the country comes from agency.country instead.
     */
    @SerializedName("city_view")
    var cityView: City? = null
    @SerializedName("region_view")
    var regionView: Region? = null

    var suffix: SERVICE_SUFFIX = SERVICE_SUFFIX.EQUAL
    /**
     * Shown as-is in the listing's own currency; a value of 0 hides the price row in getParams.
     */
    var price: Long = 0L
    /**
     * Its titleRes is the unit label that getUnitSingleItem appends after both the available and
     * the minimum quantity.
     */
    var postfix: SERVICE_POSTFIX = SERVICE_POSTFIX.PEOPLE
    /**
     * The available quantity. getUnitSingleItem prints it as a whole number or a decimal depending
     * on typeQuantity.
     */
    var affirmed: Double = 0.0
    /**
     * Nullable because JSON can send null; getUnitSingleItem treats null like PEOPLE or UNIT and
     * truncates affirmed to an Int.
     */
    @SerializedName("type_quantity")
    var typeQuantity: TYPE_QUANTITY? = TYPE_QUANTITY.LENGTH
    @SerializedName("min_quantity")
    var minQuantity: Int = 0
    /**
     * The amount that getPriceItem converts when the viewer's currency differs. A value of 0 makes
     * getPriceItem fall back to price in the original currency.
     */
    @SerializedName("sort_price")
    var sortPrice: Long = 0L
    @SerializedName("attributes_service")
    var attributesService: Map<String, AttributeProduct>? = mapOf()
    /**
     * Its titleRes drives both getDescriptionItem and getCategorySingleItem, so they always show
     * the same label.
     */
    var category: CATEGORY_SERVICE = CATEGORY_SERVICE.GENERAL
    @SerializedName("additional_params")
    var additionalParams: List<Int>? = listOf()
    /**
     * Returned unchanged by typeAdsItem; a listing without "typeAds" in the JSON reports SERVICES.
     */
    var typeAds: TYPE_ADS = TYPE_ADS.SERVICES
    @SerializedName("type_protection")
    var typeProtection: TYPE_PROTECTION_ADS = TYPE_PROTECTION_ADS.FREE

    // Method that get unit price
    override val priceForUnitItem: Long get() {
        return price
    }

    // Method that get id item
    override val idItem: String get() {
        return id
    }

    // Method that get title item
    override val titleItem: String get() {
        return title
    }

    // Method that get information item
    override val informationItem: String? get() {
        // Pieces are added in a fixed order (agency name, location info, address) and only when
        // present. For that reason, an empty list joins to an empty string rather than to a lone
        // separator.
        val list: ArrayList<String?> = ArrayList()
        if (agency != null) {
            // The "" + prefix forces a String into the list whatever type name has.
            list.add("" + agency!!.name)
        }
        // locationInfoAds is read twice: once for the null check and once to add it.
        if (locationInfoAds != null) {
            list.add(locationInfoAds)
        }
        // getAddress is computed twice here, once for the test and once for the value; both calls
        // return the same string because it only reads agency.address.
        if (getAddress() != "") {
            list.add(getAddress())
        }
        // Example: agency name "North", location info "Centre" and address "Main St 5" give "North
        // · Centre · Main St 5".
        return list.joinToString(" · ")
    }

    // Method that get description item
    override fun getDescriptionItem(context: Context): String {
        val list: ArrayList<String?> = ArrayList()
        // Only the category is shown, so the " · " join never inserts a separator today; more
        // pieces added to the list would be separated automatically.
        list.add("" + context.getString(category.titleRes))
        return list.joinToString(" · ")
    }

    // Method that get photo item
    override val photoItem: List<String> get() {
        var photoList: List<String> = listOf()
        if (photo != null) {
            photoList = photo!!
        }
        return photoList
    }

    // Method that get photo user item
    override val photoUserItem: String? get() {
        // The user wins over the company. If a user is set but has no photo, the result is null
        // and the company logo is not tried.
        if (user != null) {
            return user?.photo
        } else if (company != null) {
            return company?.logo
        }
        return null
    }

    // Method that get price item
    override fun getPriceItem(context: Context, userCurrency: CURRENCY): String {
        // With the same currency, no conversion is attempted and the original price is shown.
        if (userCurrency != currency) {
            // The conversion starts from sortPrice, not price, and runs before the sortPrice
            // check, even when its result is then discarded.
            val convertPrice: Long? = CurrencyInfo.getInstance(context).convertPrice(userCurrency, this.sortPrice)
            // When sortPrice is 0 there is nothing to convert, so the original price and currency
            // symbol are returned despite the currency mismatch. Otherwise the converted figure is
            // labelled with the viewer's currency symbol.
            return if (this.sortPrice == 0L) {
                "${price} ${currency.currencySymbol}"
            } else {
                "${convertPrice.toString()} ${userCurrency.getCurrencySymbol()}"
            }
        }
        return "${price} ${currency.currencySymbol}"
    }

    // Method that get address string
    fun getAddress(): String {
        // Returns "" when there is no agency or no address.
        var address: String? = agency?.address
        var addressResult = ""
        if (address != null) {
            // Commas split the address into parts. Any spaces after a comma stay at the start of
            // the next part.
            val addressList = address.splitToSequence(",").toList()
            addressResult = address
            // Addresses with four or more parts are shortened to their first two parts joined by a
            // space. For example, "Main St,5,Town,Land" becomes "Main St 5", while "Main
            // St,5,Town" is returned whole.
            if (addressList.size >= 4) {
                addressResult = addressList[0] + " " + addressList[1]
            }
        }
        return addressResult
    }

    // Method that get ads parameters
    override fun getParams(context: Context): List<AdsParameter> {
        val params: MutableList<AdsParameter> = mutableListOf()
        // With price 0 the list comes back empty, so the parameters view gets no rows from this
        // listing.
        if (this.price != 0L) {
            params.add(AdsParameter(R.drawable.ic_price_ads, R.string.item_price, "${this.price} ${currency.currencySymbol}" ))
        }
        return params
    }

    // Method that get status item
    override fun getStatusItem(context: Context): String {
        // The label comes from the inherited status value's titleRes.
        return context.getString(status.titleRes)
    }

    // Method that get user id item
    override val userIdItem: Int get() {
        // Same owner priority as photoUserItem: the user's id first, then the company's, and 0
        // when neither is set.
        if (user != null) {
            return user!!.id
        } else if (company != null) {
            return company!!.id
        }
        return 0
    }

    // Method that get type item
    override val typeAdsItem: TYPE_ADS get() {
        return typeAds
    }

    // Method that get end date item
    override val endDate: String? get() {
        // 0 is the "no end date" marker, so callers get null instead of a formatted date.
        return if (this.end != 0L) {
            DateInfo.getDateToString(this.end)
        } else {
            null
        }
    }

    // Method that get name user item
    val nameUserItem: String? get() {
        // The user is checked before the company, in the same order as photoUserItem and
        // userIdItem.
        if (user != null) {
            // Builds "first last" from the user, for example "Ann" and "Lee" give "Ann Lee". A
            // company owner gives its name instead.
            return "" + user?.firstname + " " + user?.surname
        } else if (company != null) {
            return company?.name
        }
        return null
    }

    // Method that get rating user item
    val ratingUserItem: Float? get() {
        if (user != null) {
            // A user whose rating is null yields null without falling back to the company rating.
            return user!!.rating?.toFloat()
        } else if (company != null) {
            return company!!.rating?.toFloat()
        }
        return null
    }

    // Method that get address item
    val addressItem: String get() {
        // Applies the same split-and-shorten rule as getAddress and returns the same string for
        // the same agency address.
        var address: String? = agency?.address
        var addressResult = ""
        if (address != null) {
            val addressList = address.splitToSequence(",").toList()
            addressResult = address
            if (addressList.size >= 4) {
                addressResult = addressList[0] + " " + addressList[1]
            }
        }
        return addressResult
    }

    // Method that get location item
    fun getLocationItem(context: Context): String {
        val list: ArrayList<String?> = ArrayList()
        // The country is looked up from the agency's numeric id. With no agency, or an id that
        // COUNTRY.getCountry does not map, the country is left out.
        val idCountry: Int? = this.agency?.country
        val countryResult: COUNTRY? = if (idCountry != null) COUNTRY.getCountry(idCountry) else null
        if (countryResult != null) {
            list.add(context.getString(countryResult.titleRes))
        }
        // The region is added before the city, so the result reads country, region, city, for
        // example "Land, North, Town". Missing parts are skipped without leaving empty separators.
        if (this.regionView != null) {
            this.regionView.let { list.add(this.regionView!!.region) }
        }
        if (this.cityView != null) {
            this.cityView.let { list.add(this.cityView!!.city) }
        }
        return list.joinToString(", ")
    }

    // Method that get single price item
    fun getPriceSingleItem(context: Context, currencyUser: CURRENCY?): String {
        // A null viewer currency or a matching one shows only the original price. Otherwise, the
        // original price is followed by "~" and the getPriceItem text. That part is converted from
        // sortPrice, or repeats the original price when sortPrice is 0.
        return if (currencyUser != currency && currencyUser != null) {
            "${price} ${currency.currencySymbol} ~ ${getPriceItem(context, currencyUser)}"
        } else {
            "${price} ${currency.currencySymbol}"
        }
    }

    // Method that get category item
    fun getCategorySingleItem(context: Context): String {
        return context.getString(this.category.titleRes)
    }

    // Method that get units item
    fun getUnitSingleItem(context: Context): String {
        var units: String
        // Only listings owned by a user get the available-quantity part. Otherwise, only the
        // localized minimum label with minQuantity and the unit is shown.
        if (user != null) {
            units = if (this.typeQuantity != null) {
                // Used as an expression, this when must cover every TYPE_QUANTITY constant, so
                // adding a constant to that enum stops this from compiling until it is handled
                // here.
                when(typeQuantity!!) {
                    // Countable kinds drop the fraction by truncation, so affirmed 2.9 prints as
                    // "2".
                    TYPE_QUANTITY.PEOPLE, TYPE_QUANTITY.UNIT -> {
                        "" + this.affirmed.toInt()
                    }
                    // Measured kinds keep the Double text, so 2.5 prints as "2.5" and 3.0 as
                    // "3.0".
                    TYPE_QUANTITY.LENGTH, TYPE_QUANTITY.WEIGHT -> {
                        "" + this.affirmed
                    }
                }
            } else {
                "" + this.affirmed.toInt()
            }
            // Example: affirmed 2.5 with LENGTH and minQuantity 1 gives "2.5" + label + " / 1 " +
            // label. The first label has no space before it.
            units = units + context.getString(postfix.titleRes) + " / " + this.minQuantity + " " + context.getString(postfix.titleRes)
        } else {
            units = context.getString(R.string.view_single_ads_min) + " " + this.minQuantity + " " + context.getString(postfix.titleRes)
        }
        return units
    }

    // Method that get available people item
    override val countPeopleItem: Int? get() {
        // Services never report a people count, so this is always null.
        return null
    }

    companion object {
        /**
         * Fetches one page of listings under the "index" action. When the device is offline, the
         * callback runs synchronously on the caller's thread; otherwise it runs later on an OkHttp
         * worker thread, so callers must not touch views directly inside it.
         */
        fun index(context: Context, page: Int? = 1, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<List<AdsService>>) {

            val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
            // A null page is sent as page 1; the parameters map is passed to NetworkApp.getRequest
            // unchanged.
            val request: Request = NetworkApp.getRequest(context, "index", urls, parameters, page ?: 1)
            if (NetworkApp.isNetworkAvailable(context)) {
                // enqueue returns at once; exactly one of onFailure or onResponse runs when the
                // call finishes.
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        // Transport failures, such as a timeout or no route, are logged and
                        // reported as the generic unknown error with no data and no pagination.
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call?, response: Response?) {
                        var data: List<AdsService>? = null
                        var error: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        // A null response skips every branch, so the caller receives error, data
                        // and pagination all null.
                        response?.let { response ->
                            if (response.isSuccessful) {
                                response.body()?.let { body ->
                                    val type = object : TypeToken<List<AdsService>>() {}.type
                                    try {
                                        // body.string() reads the whole body and can be consumed
                                        // only once, which is why the error branches below read
                                        // the body on their own path.
                                        data = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        // Malformed JSON becomes the unknown error, and data stays
                                        // null.
                                        error = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // Pagination is built from the headers even when parsing
                                    // failed, so the caller can get an error together with a
                                    // non-null pagination.
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                // For non-2xx responses, the body text is handed to
                                // ResponseErrorsData together with the status code. Without a
                                // body, only the code is passed.
                                if (response.body() != null) {
                                    error = response.body()?.let { body -> ResponseErrorsData.getErrors(context, response.code(), body.string()) }
                                } else {
                                    error = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        // Results the caller must handle: data with pagination on success, an
                        // error without data on failure, and all three null for a successful
                        // response with no body.
                        networkResponse.onResponse(error, data, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Works like index but uses the "index_company" action, with the same page default of 1,
         * offline shortcut and callback thread rules.
         */
        fun indexCompany(context: Context, page: Int? = 1, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<List<AdsService>>) {

            val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
            // The key "index_company" must exist in REST_API_SERVICE_URLS, because
            // NetworkApp.getRequest resolves the request from that map.
            val request: Request = NetworkApp.getRequest(context, "index_company", urls, parameters, page ?: 1)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call?, response: Response?) {
                        var data: List<AdsService>? = null
                        var error: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        response?.let { response ->
                            if (response.isSuccessful) {
                                response.body()?.let { body ->
                                    val type = object : TypeToken<List<AdsService>>() {}.type
                                    try {
                                        // A successful page is parsed as a plain JSON array of
                                        // listings.
                                        data = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        error = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                if (response.body() != null) {
                                    error = response.body()?.let { body -> ResponseErrorsData.getErrors(context, response.code(), body.string()) }
                                } else {
                                    error = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(error, data, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Submits a company listing under the "add_company" action and expects a ResponseResult
         * rather than listings.
         */
        fun addCompany(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<ResponseResult>) {

            val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
            // Page 0 is passed for actions that are not paged; this holds for every single-result
            // call in this object.
            val request: Request = NetworkApp.getRequest(context, "add_company", urls, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call?, response: Response?) {
                        var data: ResponseResult? = null
                        var error: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        response?.let { response ->
                            if (response.isSuccessful) {
                                response.body()?.let { body ->
                                    val type = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        // The ResponseResult is parsed the same way as the list
                                        // responses, and a parse error maps to the unknown error.
                                        data = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        error = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // Pagination is still filled from the headers even though a
                                    // ResponseResult is not paged.
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                if (response.body() != null) {
                                    error = response.body()?.let { body -> ResponseErrorsData.getErrors(context, response.code(), body.string()) }
                                } else {
                                    error = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(error, data, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        // Sends a multipart request when a file is attached, a plain request otherwise
        fun add(context: Context, parameters: Map<String, String>? = null, file: File?, fileNameParams: String, networkResponse: NetworkResponse<ResponseResult>) {
            // The file's presence alone picks between a multipart request through getRequestFile
            // and the plain form used by the other calls. Both branches then handle the response
            // identically.
            if (file != null) {
                val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
                // fileNameParams is passed through to getRequestFile along with the file; only
                // this branch sends a file.
                val request: Request = NetworkApp.getRequestFile(context, "add", urls, parameters, file, fileNameParams)
                if (NetworkApp.isNetworkAvailable(context)) {
                    NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call?, e: IOException?) {
                            // In the file branch, failures go straight to the unknown error
                            // without the Log.e call that the plain branch makes.
                            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                        }
                        override fun onResponse(call: Call?, response: Response?) {
                            var data: ResponseResult? = null
                            var error: ResponseErrors? = null
                            var pagination: NetworkAppPagination? = null
                            response?.let { response ->
                                if (response.isSuccessful) {
                                    response.body()?.let { body ->
                                        val type = object : TypeToken<ResponseResult>() {}.type
                                        try {
                                            data = Gson().fromJson(body.string(), type)
                                        } catch (e: Exception) {
                                            error = ResponseErrorsData.getUnknownError(context)
                                        }
                                        pagination = NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    if (response.body() != null) {
                                        // The error body is read only here, since the success path
                                        // above never ran for this response.
                                        error = response.body()
                                            ?.let { body ->
                                                ResponseErrorsData.getErrors(
                                                    context,
                                                    response.code(),
                                                    body.string()
                                                )
                                            }
                                    } else {
                                        error = ResponseErrorsData.getErrors(context, response.code())
                                    }
                                }
                            }
                            networkResponse.onResponse(error, data, pagination)
                        }
                    })
                } else {
                    networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
                }
            } else {
                val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
                // Without a file, the same "add" action is requested with page 0, exactly like
                // addCompany.
                val request: Request = NetworkApp.getRequest(context, "add", urls, parameters, 0)
                if (NetworkApp.isNetworkAvailable(context)) {
                    NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e("ResponseErrorsData", "" + e?.message)
                            // Failures are logged here before the unknown error is reported.
                            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                        }
                        override fun onResponse(call: Call?, response: Response?) {
                            var data: ResponseResult? = null
                            var error: ResponseErrors? = null
                            var pagination: NetworkAppPagination? = null
                            response?.let { response ->
                                if (response.isSuccessful) {
                                    response.body()?.let { body ->
                                        val type = object : TypeToken<ResponseResult>() {}.type
                                        try {
                                            // Parsed as a ResponseResult, matching the file
                                            // branch, so callers handle both branches with the
                                            // same callback type.
                                            data = Gson().fromJson(body.string(), type)
                                        } catch (e: Exception) {
                                            error = ResponseErrorsData.getUnknownError(context)
                                        }
                                        pagination = NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    if (response.body() != null) {
                                        error = response.body()
                                            ?.let { body ->
                                                ResponseErrorsData.getErrors(
                                                    context,
                                                    response.code(),
                                                    body.string()
                                                )
                                            }
                                    } else {
                                        error = ResponseErrorsData.getErrors(context, response.code())
                                    }
                                }
                            }
                            // The callback is invoked once per request in both branches, after
                            // every field has been decided.
                            networkResponse.onResponse(error, data, pagination)
                        }
                    })
                } else {
                    networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
                }
            }
        }

        /**
         * Loads one listing under the "view" action and parses the body as a single object, not a
         * list.
         */
        fun view(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<AdsService>) {

            val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
            val request: Request = NetworkApp.getRequest(context, "view", urls, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call?, response: Response?) {
                        var data: AdsService? = null
                        var error: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        response?.let { response ->
                            if (response.isSuccessful) {
                                response.body()?.let { body ->
                                    val type = object : TypeToken<AdsService>() {}.type
                                    try {
                                        data = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        error = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                if (response.body() != null) {
                                    error = response.body()?.let { body -> ResponseErrorsData.getErrors(context, response.code(), body.string()) }
                                } else {
                                    error = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        // On success, data is one AdsService; the caller gets a null data with
                        // null error only when the body was missing.
                        networkResponse.onResponse(error, data, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Same single-object load as view, but under the "view_company" action.
         */
        fun viewCompany(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<AdsService>) {

            val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
            val request: Request = NetworkApp.getRequest(context, "view_company", urls, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call?, response: Response?) {
                        var data: AdsService? = null
                        var error: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        response?.let { response ->
                            if (response.isSuccessful) {
                                response.body()?.let { body ->
                                    val type = object : TypeToken<AdsService>() {}.type
                                    try {
                                        // A body that parses to JSON null leaves data null without
                                        // setting an error, so callers should still null-check
                                        // data.
                                        data = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        error = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                if (response.body() != null) {
                                    error = response.body()?.let { body -> ResponseErrorsData.getErrors(context, response.code(), body.string()) }
                                } else {
                                    error = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(error, data, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Another paged list call, under the "ads" action, with null page becoming 1 as in index.
         */
        fun ads(context: Context, page: Int? = 1, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<List<AdsService>>) {

            val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
            val request: Request = NetworkApp.getRequest(context, "ads", urls, parameters, page ?: 1)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call?, response: Response?) {
                        var data: List<AdsService>? = null
                        var error: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        response?.let { response ->
                            if (response.isSuccessful) {
                                response.body()?.let { body ->
                                    val type = object : TypeToken<List<AdsService>>() {}.type
                                    try {
                                        // The list parse replaces data wholesale; no merging with
                                        // earlier pages happens here, so appending pages is left
                                        // to the caller.
                                        data = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        error = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // These headers supply the pagination that the caller uses to
                                    // request the next page.
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                if (response.body() != null) {
                                    error = response.body()?.let { body -> ResponseErrorsData.getErrors(context, response.code(), body.string()) }
                                } else {
                                    error = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(error, data, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Loads one listing under the "ad" action, using the same single-object parsing as view.
         */
        fun ad(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<AdsService>) {

            val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
            val request: Request = NetworkApp.getRequest(context, "ad", urls, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call?, response: Response?) {
                        var data: AdsService? = null
                        var error: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        response?.let { response ->
                            if (response.isSuccessful) {
                                response.body()?.let { body ->
                                    val type = object : TypeToken<AdsService>() {}.type
                                    try {
                                        // A parse failure here also leaves pagination set from the
                                        // headers by the next step.
                                        data = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        error = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                if (response.body() != null) {
                                    error = response.body()?.let { body -> ResponseErrorsData.getErrors(context, response.code(), body.string()) }
                                } else {
                                    error = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(error, data, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Sends the "delete" action and reports the ResponseResult, so callers learn the outcome
         * from the server's result or the mapped error.
         */
        fun delete(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<ResponseResult>) {

            val urls: Map<String, Map<String, Any>> = REST_API_SERVICE_URLS
            val request: Request = NetworkApp.getRequest(context, "delete", urls, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }
                    override fun onResponse(call: Call?, response: Response?) {
                        var data: ResponseResult? = null
                        var error: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        response?.let { response ->
                            if (response.isSuccessful) {
                                response.body()?.let { body ->
                                    val type = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        // The server's result for the deletion is parsed into a
                                        // ResponseResult.
                                        data = Gson().fromJson(body.string(), type)
                                    } catch (e: Exception) {
                                        error = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                if (response.body() != null) {
                                    error = response.body()?.let { body -> ResponseErrorsData.getErrors(context, response.code(), body.string()) }
                                } else {
                                    error = ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        // The offline case below and this one share the same callback signature,
                        // so callers cannot tell from the type whether the request was ever sent.
                        networkResponse.onResponse(error, data, pagination)
                    }
                })
            } else {
                // Offline, nothing is queued and the no-connection error is delivered immediately
                // on the calling thread.
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }
    }
}
