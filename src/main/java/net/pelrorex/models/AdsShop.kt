/*
 * Models a shop ad as parsed by Gson from the server's JSON, and holds companion functions that
 * call the shop REST endpoints. Each companion function builds an OkHttp request through
 * NetworkApp for one action name, checks connectivity, and enqueues the call on NetworkApp's
 * shared client. Each branch ends by handing an (errors, body, pagination) triple to the caller's
 * NetworkResponse. OkHttp runs those callbacks on its own background thread, not the Android main
 * thread. The instance members turn the parsed fields into display strings and parameter rows for
 * list and detail screens through the AdsItemInterface and AdsParametersView overrides.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.IOException

import net.pelrorex.CATEGORY
import net.pelrorex.COUNTRY
import net.pelrorex.CURRENCY
import net.pelrorex.REST_API_SHOP_URLS
import net.pelrorex.R
import net.pelrorex.SHOP_POSTFIX
import net.pelrorex.TYPE_ADS
import net.pelrorex.TYPE_PROTECTION_ADS
import net.pelrorex.TYPE_QUANTITY
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Ad's shop class
 */
class AdsShop : Ads(), AdsItemInterface, AdsParametersView {
    /**
     * End time of the ad as a raw Long; 0 means no end time, and endDate then returns null instead
     * of formatting it.
     */
    var end: Long = 0
    var roles: Int = 0
    /**
     * Price in the ad's own currency. priceForUnitItem, getPriceSingleItem and getParams show it
     * as is, and getParams leaves the price row out when it is 0.
     */
    var price: Long = 0
    /**
     * Price used for currency conversion in getPriceItem; when it is 0, no converted value is
     * shown and the ad's own price is used instead.
     */
    @SerializedName(value = "sort_price")
    var sortPrice: Long = 0
    /**
     * Country, region and city objects for display; getLocationItem reads only regionView and
     * cityView, each added only when non-null.
     */
    @SerializedName(value = "country_view")
    var countryView: Country? = null
    @SerializedName(value = "region_view")
    var regionView: Region? = null
    @SerializedName(value = "city_view")
    var cityView: City? = null

    /**
     * The server sends the identifier as "_id"; idItem exposes it to AdsItemInterface users.
     */
    @SerializedName(value = "_id")
    var id: String = ""
    @SerializedName(value = "id_ads")
    var idAds: String = ""
    /**
     * Its titleRes is the only text in getDescriptionItem and getCategorySingleItem.
     */
    var category: CATEGORY = CATEGORY.GENERAL
    /**
     * Nullable because an explicit JSON null from Gson overwrites the empty-list default;
     * photoItem turns null back into an empty list.
     */
    var photo: List<String>? = emptyList()
    @SerializedName(value = "attributes_product")
    var attributesProduct: Map<String, AttributeProduct>? = emptyMap()
    @SerializedName(value = "min_quantity")
    var minQuantity: Int = 0
    /**
     * Decides how getUnitSingleItem formats affirmed; null is treated like the whole-number cases.
     */
    @SerializedName(value = "type_quantity")
    var typeQuantity: TYPE_QUANTITY? = null
    /**
     * Amount shown by getUnitSingleItem: as a decimal for LENGTH and WEIGHT, and truncated to an
     * Int for PEOPLE and UNIT (3.9 shows as "3").
     */
    var affirmed: Double = 0.0
    /**
     * Agency data: its name feeds informationItem, its address string feeds addressItem, and its
     * country code feeds getLocationItem.
     */
    var address: AgencyShort? = null
    /**
     * Supplies the unit label resource that getUnitSingleItem prints after the amounts.
     */
    var postfix: SHOP_POSTFIX = SHOP_POSTFIX.UNIT
    @SerializedName(value = "additional_params")
    var additionalParams: List<Int>? = emptyList()
    /**
     * Returned unchanged by typeAdsItem.
     */
    var typeAds: TYPE_ADS = TYPE_ADS.SHOP
    var start: Long = 0
    /**
     * Gson overwrites this FREE default only when the JSON has "type_protection".
     */
    @SerializedName(value = "type_protection")
    var typeProtection: TYPE_PROTECTION_ADS = TYPE_PROTECTION_ADS.FREE

    /**
     * Every function here follows the same pattern and differs only in the action name, the page
     * argument and the type the body is parsed into. A change to the response handling has to be
     * repeated in each copy.
     */
    companion object {
        /**
         * Index shop's ads
         *
         * @param context context
         * @param page page
         * @param parameters parameters of the request
         * @param networkResponse response of the request: responseErrors, body, pagination
         */
        fun index(context: Context, page: Int? = 1, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<List<AdsShop>>) {
            // A null page falls back to 1. The action name "index" together with
            // REST_API_SHOP_URLS picks the endpoint inside NetworkApp.getRequest.
            val request = NetworkApp.getRequest(context, "index", REST_API_SHOP_URLS, parameters, page ?: 1)
            // The request is built before this check, but with no connection it is never sent.
            if (NetworkApp.isNetworkAvailable(context)) {
                // enqueue returns at once, so the result reaches the caller only through
                // networkResponse, and later than this function's return.
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    // Transport failures such as timeouts or DNS errors land here. The message is
                    // logged and the caller gets a generic unknown error with no body or
                    // pagination.
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, res: Response?) {
                        // These three start as null and only the matching branch fills them. A
                        // null res leaves all three null when they are passed on.
                        var responseErrors: ResponseErrors? = null
                        var body: List<AdsShop>? = null
                        var pagination: NetworkAppPagination? = null
                        if (res != null) {
                            if (res.isSuccessful) {
                                // A successful status with no body passes nulls for both body and
                                // pagination.
                                if (res.body() != null) {
                                    // The anonymous TypeToken subclass keeps the generic
                                    // List<AdsShop> type, which plain class literals lose to
                                    // erasure.
                                    val itemType = object : TypeToken<List<AdsShop>>() {}.type
                                    try {
                                        // string() reads the whole body into memory and can be
                                        // called only once per response. A JSON parse error leaves
                                        // body null and reports an unknown error.
                                        body = Gson().fromJson(res.body()?.string(), itemType)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // Pagination is read from the response headers even when
                                    // parsing just failed, so the caller can get an error and a
                                    // pagination object together.
                                    pagination = NetworkAppPagination(res.headers())
                                }
                            } else {
                                // For a non-2xx status, the error body text is passed to getErrors
                                // with the status code. When there is no body, the code-only
                                // overload is used instead.
                                responseErrors =
                                    res.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            res.code(),
                                            it.string()
                                        )
                                    }
                                    ?: ResponseErrorsData.getErrors(context, res.code())
                            }
                        }
                        // The only place a received response reaches the caller.
                        networkResponse.onResponse(responseErrors, body, pagination)
                    }
                })
            } else {
                // Passes the no-connection error with null body and pagination so the caller can
                // show it without waiting on the network.
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Index shop's company ads
         *
         * @param context context
         * @param page page
         * @param parameters parameters of the request
         * @param networkResponse response of the request: responseErrors, body, pagination
         */
        fun indexCompany(context: Context, page: Int? = 1, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<List<AdsShop>>) {
            // Same flow as index, but the "index_company" action picks the endpoint for company
            // ads. A null page again becomes 1.
            val request = NetworkApp.getRequest(context, "index_company", REST_API_SHOP_URLS, parameters, page ?: 1)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        // Transport failure: the message is logged and an unknown error is
                        // reported with nothing else.
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, res: Response?) {
                        var responseErrors: ResponseErrors? = null
                        var body: List<AdsShop>? = null
                        var pagination: NetworkAppPagination? = null
                        if (res != null) {
                            if (res.isSuccessful) {
                                if (res.body() != null) {
                                    // The body is parsed as a list, like index, so the caller
                                    // receives List<AdsShop>.
                                    val itemType = object : TypeToken<List<AdsShop>>() {}.type
                                    try {
                                        body = Gson().fromJson(res.body()?.string(), itemType)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(res.headers())
                                }
                            } else {
                                responseErrors =
                                    res.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            res.code(),
                                            it.string()
                                        )
                                    }
                                    ?: ResponseErrorsData.getErrors(context, res.code())
                            }
                        }
                        // The same triple rules as in index hold: a parse failure can still come
                        // with pagination.
                        networkResponse.onResponse(responseErrors, body, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Company ads add
         *
         * @param context context
         * @param parameters parameters of the request
         * @param networkResponse response of the request: responseErrors, body, pagination
         */
        fun addCompany(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<ResponseResult>) {
            // Passes 0 in the page slot rather than a page number, as every single-object action
            // in this file does.
            val request = NetworkApp.getRequest(context, "add_company", REST_API_SHOP_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, res: Response?) {
                        var responseErrors: ResponseErrors? = null
                        var body: ResponseResult? = null
                        var pagination: NetworkAppPagination? = null
                        if (res != null) {
                            if (res.isSuccessful) {
                                if (res.body() != null) {
                                    // Parsed into a single ResponseResult, not a list of ads.
                                    val itemType = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        body = Gson().fromJson(res.body()?.string(), itemType)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // Headers are still turned into a pagination object, even
                                    // though this action returns no list.
                                    pagination = NetworkAppPagination(res.headers())
                                }
                            } else {
                                responseErrors =
                                    res.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            res.code(),
                                            it.string()
                                        )
                                    }
                                    ?: ResponseErrorsData.getErrors(context, res.code())
                            }
                        }
                        // The caller receives ResponseResult as the body type, and an error from
                        // getErrors when the server refuses the company ad.
                        networkResponse.onResponse(responseErrors, body, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Ads add
         *
         * @param context context
         * @param parameters parameters of the request
         * @param file file
         * @param fileNameParams file name in request params
         * @param networkResponse response of the request: responseErrors, body, pagination
         */
        fun add(context: Context, parameters: Map<String, String>? = null, file: File?, fileNameParams: String, networkResponse: NetworkResponse<ResponseResult>) {
            // With a file, the request is built by getRequestFile, which takes the file and the
            // request field name fileNameParams. Without one, the same "add" action goes out as a
            // plain request.
            if (file != null) {
                // fileNameParams is passed to getRequestFile next to the file, so it must match
                // the field name the endpoint reads the upload from.
                val request = NetworkApp.getRequestFile(context, "add", REST_API_SHOP_URLS, parameters, file, fileNameParams)
                if (NetworkApp.isNetworkAvailable(context)) {
                    NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                        // Unlike the other failure handlers in this file, this one reports the
                        // unknown error without logging the exception.
                        override fun onFailure(call: Call?, e: IOException?) {
                            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                        }

                        override fun onResponse(call: Call?, res: Response?) {
                            var responseErrors: ResponseErrors? = null
                            var body: ResponseResult? = null
                            var pagination: NetworkAppPagination? = null
                            if (res != null) {
                                if (res.isSuccessful) {
                                    if (res.body() != null) {
                                        val itemType = object : TypeToken<ResponseResult>() {}.type
                                        try {
                                            // Upload responses are parsed the same way as plain
                                            // ones: into ResponseResult, with an unknown error on
                                            // bad JSON.
                                            body = Gson().fromJson(res.body()?.string(), itemType)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        pagination = NetworkAppPagination(res.headers())
                                    }
                                } else {
                                    responseErrors =
                                        res.body()?.let {
                                            ResponseErrorsData.getErrors(
                                                context,
                                                res.code(),
                                                it.string()
                                            )
                                        }
                                        ?: ResponseErrorsData.getErrors(context, res.code())
                                }
                            }
                            // Both the upload branch and the plain branch end in this same triple
                            // call, so callers do not need to know which one ran.
                            networkResponse.onResponse(responseErrors, body, pagination)
                        }
                    })
                } else {
                    networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
                }
            } else {
                // The no-file branch: page 0 and the plain request builder, with the same "add"
                // action.
                val request = NetworkApp.getRequest(context, "add", REST_API_SHOP_URLS, parameters, 0)
                if (NetworkApp.isNetworkAvailable(context)) {
                    NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e("ResponseErrorsData", "" + e?.message)
                            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                        }

                        override fun onResponse(call: Call?, res: Response?) {
                            var responseErrors: ResponseErrors? = null
                            var body: ResponseResult? = null
                            var pagination: NetworkAppPagination? = null
                            if (res != null) {
                                if (res.isSuccessful) {
                                    if (res.body() != null) {
                                        val itemType = object : TypeToken<ResponseResult>() {}.type
                                        try {
                                            body = Gson().fromJson(res.body()?.string(), itemType)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        pagination = NetworkAppPagination(res.headers())
                                    }
                                } else {
                                    responseErrors =
                                        res.body()?.let {
                                            ResponseErrorsData.getErrors(
                                                context,
                                                res.code(),
                                                it.string()
                                            )
                                        }
                                        ?: ResponseErrorsData.getErrors(context, res.code())
                                }
                            }
                            // The plain "add" result goes to the caller in the same form as the
                            // upload result.
                            networkResponse.onResponse(responseErrors, body, pagination)
                        }
                    })
                } else {
                    networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
                }
            }
        }

        /**
         * Ad's view
         *
         * @param context context
         * @param parameters parameters of the request
         * @param networkResponse response of the request: responseErrors, body, pagination
         */
        fun view(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<AdsShop>) {
            // The "view" action fetches one ad. Which ad is chosen comes only from parameters,
            // since no id argument is taken.
            val request = NetworkApp.getRequest(context, "view", REST_API_SHOP_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, res: Response?) {
                        var responseErrors: ResponseErrors? = null
                        var body: AdsShop? = null
                        var pagination: NetworkAppPagination? = null
                        if (res != null) {
                            if (res.isSuccessful) {
                                if (res.body() != null) {
                                    // The TypeToken targets a single AdsShop, so a JSON array here
                                    // would fail to parse and yield an unknown error.
                                    val itemType = object : TypeToken<AdsShop>() {}.type
                                    try {
                                        body = Gson().fromJson(res.body()?.string(), itemType)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(res.headers())
                                }
                            } else {
                                responseErrors =
                                    res.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            res.code(),
                                            it.string()
                                        )
                                    }
                                    ?: ResponseErrorsData.getErrors(context, res.code())
                            }
                        }
                        // A successful body arrives as one AdsShop object, or null if parsing
                        // failed.
                        networkResponse.onResponse(responseErrors, body, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Company ad's view
         *
         * @param context context
         * @param parameters parameters of the request
         * @param networkResponse response of the request: responseErrors, body, pagination
         */
        fun viewCompany(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<AdsShop>) {
            // Same as view, but with the "view_company" action. The ad is again chosen only
            // through parameters.
            val request = NetworkApp.getRequest(context, "view_company", REST_API_SHOP_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, res: Response?) {
                        var responseErrors: ResponseErrors? = null
                        var body: AdsShop? = null
                        var pagination: NetworkAppPagination? = null
                        if (res != null) {
                            if (res.isSuccessful) {
                                if (res.body() != null) {
                                    // Parsed as one AdsShop object, like view.
                                    val itemType = object : TypeToken<AdsShop>() {}.type
                                    try {
                                        body = Gson().fromJson(res.body()?.string(), itemType)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(res.headers())
                                }
                            } else {
                                responseErrors =
                                    res.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            res.code(),
                                            it.string()
                                        )
                                    }
                                    ?: ResponseErrorsData.getErrors(context, res.code())
                            }
                        }
                        // Pagination comes from headers even for this single-object result.
                        networkResponse.onResponse(responseErrors, body, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Ads list
         *
         * @param context context
         * @param page page
         * @param parameters parameters of the request
         * @param networkResponse response of the request: responseErrors, body, pagination
         */
        fun ads(context: Context, page: Int? = 1, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<List<AdsShop>>) {
            // A paginated list under the "ads" action. A null page becomes 1, as in index and
            // indexCompany.
            val request = NetworkApp.getRequest(context, "ads", REST_API_SHOP_URLS, parameters, page ?: 1)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, res: Response?) {
                        var responseErrors: ResponseErrors? = null
                        var body: List<AdsShop>? = null
                        var pagination: NetworkAppPagination? = null
                        if (res != null) {
                            if (res.isSuccessful) {
                                if (res.body() != null) {
                                    // Parsed as a list, so callers get List<AdsShop> together with
                                    // pagination.
                                    val itemType = object : TypeToken<List<AdsShop>>() {}.type
                                    try {
                                        body = Gson().fromJson(res.body()?.string(), itemType)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(res.headers())
                                }
                            } else {
                                responseErrors =
                                    res.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            res.code(),
                                            it.string()
                                        )
                                    }
                                    ?: ResponseErrorsData.getErrors(context, res.code())
                            }
                        }
                        // Same delivery as index: errors, list and pagination in one call.
                        networkResponse.onResponse(responseErrors, body, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Ad's view
         *
         * @param context context
         * @param parameters parameters of the request
         * @param networkResponse response of the request: responseErrors, body, pagination
         */
        fun ad(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<AdsShop>) {
            // The "ad" action returns one AdsShop in the same shape as view. Only the action name
            // sent to NetworkApp differs.
            val request = NetworkApp.getRequest(context, "ad", REST_API_SHOP_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, res: Response?) {
                        var responseErrors: ResponseErrors? = null
                        var body: AdsShop? = null
                        var pagination: NetworkAppPagination? = null
                        if (res != null) {
                            if (res.isSuccessful) {
                                if (res.body() != null) {
                                    // Parsed as a single AdsShop object.
                                    val itemType = object : TypeToken<AdsShop>() {}.type
                                    try {
                                        body = Gson().fromJson(res.body()?.string(), itemType)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(res.headers())
                                }
                            } else {
                                responseErrors =
                                    res.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            res.code(),
                                            it.string()
                                        )
                                    }
                                    ?: ResponseErrorsData.getErrors(context, res.code())
                            }
                        }
                        // A single ad or null, along with any error, goes to the caller.
                        networkResponse.onResponse(responseErrors, body, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Ad delete
         *
         * @param context context
         * @param parameters parameters of the request
         * @param networkResponse response of the request: responseErrors, body, pagination
         */
        fun delete(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<ResponseResult>) {
            // The "delete" action; what gets deleted is named only in parameters. The result is a
            // ResponseResult, not the ad.
            val request = NetworkApp.getRequest(context, "delete", REST_API_SHOP_URLS, parameters, 0)
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "" + e?.message)
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, res: Response?) {
                        var responseErrors: ResponseErrors? = null
                        var body: ResponseResult? = null
                        var pagination: NetworkAppPagination? = null
                        if (res != null) {
                            if (res.isSuccessful) {
                                if (res.body() != null) {
                                    // The deletion result is parsed into ResponseResult.
                                    val itemType = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        body = Gson().fromJson(res.body()?.string(), itemType)
                                    } catch (e: Exception) {
                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(res.headers())
                                }
                            } else {
                                responseErrors =
                                    res.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            res.code(),
                                            it.string()
                                        )
                                    }
                                    ?: ResponseErrorsData.getErrors(context, res.code())
                            }
                        }
                        // A failed deletion arrives as a non-null responseErrors built from the
                        // status code and the error body.
                        networkResponse.onResponse(responseErrors, body, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }
    }

    /**
     * The unconverted price in the ad's own currency, as required by AdsItemInterface.
     */
    override val priceForUnitItem: Long
        get() = price
    override val idItem: String
        get() = id
    /**
     * title comes from the Ads base class.
     */
    override val titleItem: String
        get() = title
    /**
     * Builds one summary line from three parts: the agency name, the base class's locationInfoAds,
     * and addressItem. The parts are joined with " · ".
     */
    override val informationItem: String?
        get() {
            val listInformation: MutableList<String?> = ArrayList()
            // The agency name is added only when an agency is present.
            if (address != null) listInformation.add(address!!.name + "")
            locationInfoAds?.let { listInformation.add(it) }
            // addressItem is added even when it is empty. For example, name "Depot", no location
            // and no address give "Depot · ".
            listInformation.add(addressItem)
            return listInformation.joinToString(" · ")
        }

    /**
     * The identity check on the enum decides whether conversion is needed at all. With the same
     * currency, the raw price and the ad's own symbol are shown.
     */
    override fun getPriceItem(context: Context, userCurrency: CURRENCY): String {
        return if (userCurrency !== this.currency) {
            // Converts sortPrice, not price, into the user's currency through the shared
            // CurrencyInfo instance. This runs before the zero check, so the conversion happens
            // even when its result is not used.
            val betPrice = CurrencyInfo.getInstance(context).convertPrice(userCurrency, sortPrice)
            // Without a sort price the ad's own price is shown
            if (sortPrice == 0L) {
                price.toString() + " " + this.currency.currencySymbol
            } else {
                "$betPrice ${userCurrency.currencySymbol}"
            }
        } else {
            price.toString() + " " + this.currency.currencySymbol
        }
    }

    /**
     * Status text comes from the titleRes of the status enum on the base class.
     */
    override fun getStatusItem(context: Context): String = context.getString(status.titleRes)
    /**
     * Always non-null: a null photo list becomes an empty list.
     */
    override val photoItem: List<String>
        get() = if (photo != null) photo!! else emptyList()
    /**
     * A person owner wins over a company: the user's photo first, else the company logo, else
     * null.
     */
    override val photoUserItem: String?
        get() = if (user != null) {
            user?.photo
        } else if (company != null) {
            company?.logo
        } else {
            null
        }
    /**
     * Same precedence as photoUserItem. It is 0 when the ad has neither a user nor a company.
     */
    override val userIdItem: Int
        get() = if (user != null) {
            user?.id!!
        } else if (company != null) {
            company?.id!!
        } else {
            0
        }

    /**
     * The list holds only the category title, so the join returns that title with no separator.
     */
    override fun getDescriptionItem(context: Context): String {
        val listInformation: MutableList<String?> = ArrayList()
        listInformation.add("" + context.getString(category.titleRes))
        return listInformation.joinToString(" · ")
    }

    /**
     * Person owners show first name and surname separated by a space. Company owners show the
     * company name, and ads with neither show null.
     */
    val nameUserItem: String?
        get() = if (user != null) {
            user?.firstname + " " + user?.surname
        } else if (company != null) {
            company?.name
        } else {
            null
        }
    /**
     * The owner's rating is converted to Float with the same user-then-company precedence. It is
     * null when neither owner is present.
     */
    val ratingUserItem: Float?
        get() = if (user != null) {
            user?.rating?.toFloat()
        } else if (company != null) {
            company?.rating?.toFloat()
        } else {
            null
        }
    override val typeAdsItem: TYPE_ADS
        get() = typeAds

    /**
     * Returns at most one row, the price with its currency symbol. The row is omitted entirely
     * when the price is 0.
     */
    override fun getParams(context: Context): List<AdsParameter> {
        val listInformation: MutableList<AdsParameter> = ArrayList()
        if (price != 0.toLong()) {
            listInformation.add(
                AdsParameter(
                    R.drawable.ic_price_ads,
                    R.string.item_price,
                    "$price ${currency.currencySymbol}"
                )
            )
        }
        return listInformation
    }

    /**
     * DateInfo.getDateToString formats the non-zero end value. A 0 end gives null, so the screen
     * can skip the date.
     */
    override val endDate: String?
        get() = if (end != 0.toLong()) DateInfo.getDateToString(end) else null

    /**
     * Shop ads report no people count, so this is always null.
     */
    override val countPeopleItem: Int?
        get() = null

    // A full address (four or more comma-separated parts) is shortened to its first two parts
    val addressItem: String
        get() {
            // Starts empty, so a missing agency or a missing address string gives "".
            var addressResult: String? = ""
            if (address?.address != null) {
                // Example: "12 Main St, Springfield, County, 12345" has four parts and becomes "12
                // Main St" + " " + " Springfield". The second part keeps its leading space. An
                // address with three or fewer comma-separated parts is returned whole.
                addressResult = if (address?.address!!.splitToSequence(",").toList().size >= 4) address?.address!!.splitToSequence(",")
                    .toList()[0] + " " + address?.address!!.splitToSequence(",").toList()[1] else address?.address
            }
            return addressResult!!
        }

    /**
     * Builds "country, region, city" from whichever parts exist, skipping the missing ones.
     */
    fun getLocationItem(context: Context): String {
        val listInformation: MutableList<String> = ArrayList()
        if (address != null) {
            // The country comes from the agency's country code through COUNTRY.getCountry. An
            // unknown code or a missing agency adds no country.
            val countryEnum = address?.country?.let { COUNTRY.getCountry(it)}
            countryEnum?.titleRes?.let { listInformation.add(context.getString(it)) }
        }
        // Region and city are added independently of the agency, so a location can exist without a
        // country.
        if (regionView != null) listInformation.add(regionView!!.region)
        if (cityView != null) listInformation.add(cityView!!.city)
        return if(listInformation.isNotEmpty()) listInformation.joinToString(", ") else ""
    }

    /**
     * When the user's currency is known and differs from the ad's, the converted price from
     * getPriceItem is appended after " ~ ". For example, "100 <ad symbol> ~ 90 <user symbol>".
     * Otherwise only the ad's own price is shown.
     */
    fun getPriceSingleItem(context: Context, currencyUser: CURRENCY?): String =
        if (currencyUser !== currency && currencyUser != null) "$price ${currency.currencySymbol} ~ ${getPriceItem(context, currencyUser)}" else "$price ${currency.currencySymbol}"

    /**
     * Category title used on the detail screen. It is the same text getDescriptionItem returns.
     */
    fun getCategorySingleItem(context: Context): String = context.getString(category.titleRes)

    /**
     * For ads owned by a person, shows "<affirmed><unit> / <minQuantity> <unit>". For example,
     * WEIGHT with affirmed 2.5 and minQuantity 1 gives "2.5<unit> / 1 <unit>", with no space
     * before the first unit. Other ads show only the minimum-quantity label, minQuantity and the
     * unit.
     */
    fun getUnitSingleItem(context: Context): String =
        if (user != null) {
            (if (typeQuantity != null) {
                // This `when` covers all four TYPE_QUANTITY values, so adding a new one will make
                // it fail to compile until the new value is handled here.
                when (typeQuantity!!) {
                    TYPE_QUANTITY.LENGTH, TYPE_QUANTITY.WEIGHT -> {
                        "" + affirmed
                    }
                    TYPE_QUANTITY.PEOPLE, TYPE_QUANTITY.UNIT -> {
                        "" + affirmed.toInt()
                    }
                }
            } else {
                "" + affirmed.toInt()
            }) + context.getString(postfix.titleRes) + " / " + minQuantity + " " + context.getString(postfix.titleRes)
        } else {
            // Used for ads without a person owner: only the minimum quantity is shown, with no
            // affirmed amount.
            context.getString(R.string.view_single_ads_min) + " " + minQuantity + " " + context.getString(
                postfix.titleRes
            )
        }

}
