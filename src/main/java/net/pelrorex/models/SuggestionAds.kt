/*
 * Holds one suggestion made on an ad, as mapped from the server's JSON by Gson, together with the
 * calls that create, list, accept and cancel suggestions. The display helpers take a Proposals
 * value. For REQUEST they read the receiving side, toUser first and then toCompany. For any other
 * value they read the sending user. Every companion call builds a request through
 * NetworkApp.getRequest with an action name, checks connectivity, enqueues it on the shared OkHttp
 * client, and hands an (errors, result, pagination) triple to the caller's NetworkResponse.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import java.io.IOException

import net.pelrorex.CURRENCY
import net.pelrorex.Constants
import net.pelrorex.Proposals
import net.pelrorex.REST_API_SUGGESTION_URLS
import net.pelrorex.STATUS_SUGGESTION
import net.pelrorex.TYPE_ADS
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Gson builds instances through this class's no-argument constructor, so any key missing from the
 * payload keeps the default assigned here: an empty string, zero or null.
 */
class SuggestionAds {
    /**
     * The server's identifier arrives under the _id key as a string, while the user ids below are
     * numeric.
     */
    @SerializedName("_id") var id: String = ""
    @SerializedName("id_ads") var idAds: String = ""
    /**
     * idAdsUser and idUser are Int, so a missing key leaves 0 rather than null, and that 0 cannot
     * be told apart from a real zero id.
     */
    @SerializedName("id_ads_user") var idAdsUser: Int = 0
    @SerializedName("id_user") var idUser: Int = 0
    var ads: AdsShort? = null
    /**
     * status, currency and the enum fields below stay null when their key is absent; Gson also
     * leaves an enum null when the string matches none of its constants.
     */
    var status: STATUS_SUGGESTION? = null
    var price: Long = 0
    /**
     * Unlike price, priceLower is nullable, so an absent lower price (null) can be told apart from
     * a zero one.
     */
    @SerializedName("price_lower") var priceLower: Long? = null
    var currency: CURRENCY? = null

    @SerializedName("user_ads_type") var userAdsType: TYPE_USER_ADS? = null

    @SerializedName("type_ads") var typeAds: TYPE_ADS? = null

    /**
     * toUser and toCompany describe the receiving side. The helpers below give toUser priority
     * when both are present.
     */
    @SerializedName("to_user") var toUser: User? = null

    @SerializedName("to_company") var toCompany: Company? = null

    /**
     * user is the sending side, and it is the only party the helpers read when the Proposals value
     * is not REQUEST.
     */
    var user: User? = null
    /**
     * quantity is fractional, unlike the Long prices.
     */
    var quantity: Double = 0.toDouble()
    /**
     * It is declared nullable because an explicit JSON null overwrites the empty default.
     */
    var comment: String? = ""
    var created: Long = 0L


    /**
     * Returns a thumbnail URL for the party to display, or "" when that party has no picture. For
     * REQUEST, the person's photo wins. If toUser exists but its photo is null, the company logo
     * is tried next, so the picture can come from toCompany even while toUser is set.
     */
    fun getPhotoItem(proposals : Proposals): String {
        var photoUrl = ""
        if (proposals == Proposals.REQUEST){
            if (toUser?.photo != null) {
                photoUrl = Constants.getThumbnailUrl(toUser!!.photo!!)
            } else if (toCompany?.logo != null) {
                photoUrl = Constants.getThumbnailUrl(toCompany!!.logo!!)
            }

        }else{
            if (user?.photo != null) {
                photoUrl = Constants.getThumbnailUrl(user!!.photo!!)
            }
        }

        return photoUrl
    }

    /**
     * Builds a display name: "firstname surname" for a person, or the company name. Unlike
     * getPhotoItem, the REQUEST branch picks toUser whenever it is non-null, whatever fields it
     * has. With both parties set, the name therefore comes from toUser while the photo may come
     * from toCompany. Returns "" when the chosen party is missing.
     */
    fun getUserName(proposals : Proposals): String {
        var name = ""
        if (proposals == Proposals.REQUEST){
            if (toUser != null) {
                // name starts empty, so += only assigns the joined text; firstname "X" and surname
                // "Y" give "X Y".
                name += "${toUser?.firstname} ${toUser?.surname}"
            } else if (toCompany != null) {
                name = toCompany!!.name
            }
        }else{
            if (user != null) {
                name += "${user?.firstname} ${user?.surname}"
            }
        }

        return name
    }

    /**
     * Uses the same fallback order as getPhotoItem: for REQUEST, the person's phone first, then
     * the company's when the person has none. Returns null, not "", when nothing is found, so
     * callers must handle null.
     */
    fun getPhoneItem(proposals: Proposals): String? {
        var phone: String? = null

        if (proposals == Proposals.REQUEST){
            if (toUser?.phone != null) {
                phone = toUser?.phone
            } else if (toCompany?.phone != null) {
                phone = toCompany?.phone
            }
        }else{
            if (user?.phone != null) {
                phone = user?.phone
            }
        }

        return phone
    }

    /**
     * Returns the chosen party's id as text, or "" when there is none. Because this may be a
     * company id, the value can only be read correctly alongside getTypeUserItem called with the
     * same Proposals value.
     */
    fun getIdUserItem(proposals: Proposals): String {
        var idUser: String = ""
        if (proposals == Proposals.REQUEST){
            if (toUser?.id != null) {
                idUser = "${toUser?.id}"
            } else if (toCompany?.id != null) {
                idUser = "${toCompany?.id}"
            }
        }else{
            if (user?.id != null) {
                idUser = "${user?.id}"
            }
        }

        return idUser
    }

    /**
     * Tells whether the displayed party is a person or a company. USER is the default, so the
     * result is COMPANY only for REQUEST with toUser null and toCompany non-null. Every other case
     * yields USER, including the case where no party is present at all. For example, REQUEST with
     * toUser null and toCompany set gives COMPANY.
     */
    fun getTypeUserItem(proposals: Proposals): TYPE_USER_ADS {
        var typeUser = TYPE_USER_ADS.USER
        if (proposals == Proposals.REQUEST){
            if (toUser != null) {
                typeUser = TYPE_USER_ADS.USER
            } else if (toCompany != null) {
                typeUser = TYPE_USER_ADS.COMPANY
            }
        }else{
            if (user != null) {
                typeUser = TYPE_USER_ADS.USER
            }
        }

        return typeUser
    }

    /**
     * The five calls share one shape. They differ only in the action name, the page argument and
     * the type Gson parses into: ResponseResult for add, accept and cancel, and a list of
     * SuggestionAds for index and indexRequest.
     */
    companion object {
        /**
         * The parameters map is passed to getRequest unchanged and may be null. This call is not
         * paged, so it passes a fixed page argument of 0.
         */
        fun add(context: Context
                         , parameters: Map<String, String>? = null
                         , networkResponse: NetworkResponse<ResponseResult>){
            // The request is built before the connectivity check, so it is created even when
            // nothing is sent.
            val requestSuggestion = NetworkApp.getRequest(context, "add", REST_API_SUGGESTION_URLS
                    , parameters, 0)

            // When offline, nothing is enqueued and the no-connection error is delivered at once
            // on the calling thread. The other paths report from OkHttp's callback thread instead,
            // so callers cannot assume which thread they are on.
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(requestSuggestion).enqueue(object : Callback {
                    // A transport failure, where no response arrives at all, is logged and
                    // reported as the generic unknown error, with result and pagination both null.
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "${e?.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    // A successful response with a body yields a parsed result plus pagination. A
                    // non-success status yields errors built from the status code. A null
                    // response, or a successful one without a body, leaves all three values null.
                    override fun onResponse(call: Call?, response: Response?) {
                        var result: ResponseResult? = null
                        var errors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null) {
                            if (response!!.isSuccessful) {
                                val body = response?.body()
                                if (body != null) {
                                    // The anonymous TypeToken subclass keeps the full target type
                                    // available to Gson at runtime despite generic erasure.
                                    val token = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        // body.string() reads the whole body, and an OkHttp body
                                        // can be consumed only once. A malformed payload lands in
                                        // the catch, becomes the unknown error, and leaves result
                                        // null.
                                        result = Gson().fromJson(body.string(), token)
                                    } catch (e: Exception) {
                                        errors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // Pagination is read from the headers even when parsing
                                    // failed, so a caller can receive errors and pagination
                                    // together.
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                // For error statuses, the HTTP code always goes to
                                // ResponseErrorsData. The body text is passed as well when a body
                                // exists.
                                val body = response.body()
                                errors = if (body != null) {
                                    ResponseErrorsData.getErrors(context, response.code(), body.string())
                                } else {
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        // Callers must check errors first. A null errors value does not guarantee
                        // a result, because an empty body or a null response also produces three
                        // nulls.
                        networkResponse.onResponse(errors, result, pagination)
                    }

                })
            } else {
                // Offline, the caller gets the no-connection error with null result and
                // pagination.
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * An omitted or null page becomes 1; for example, page = null sends 1 and page = 3 sends
         * 3. Only the action name, "index_request", distinguishes this from index.
         */
        fun indexRequest(context: Context,
                         page: Int? = 1
                         , parameters: Map<String, String>? = null
                         , networkResponse: NetworkResponse<List<SuggestionAds>>) {

            val requestSuggestion = NetworkApp.getRequest(context, "index_request", REST_API_SUGGESTION_URLS
                    , parameters, page ?: 1)

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(requestSuggestion).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "${e?.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: List<SuggestionAds>? = null
                        var errors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null) {
                            if (response!!.isSuccessful) {
                                val body = response?.body()
                                if (body != null) {
                                    // The body must be a JSON array. An object or any other shape
                                    // makes Gson throw, and the catch turns that into the unknown
                                    // error.
                                    val token = object : TypeToken<List<SuggestionAds>>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), token)
                                    } catch (e: Exception) {
                                        errors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // For the list calls, this header-derived pagination is the
                                    // only paging information returned. The caller chooses the
                                    // next page and passes it back in as page.
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                val body = response.body()
                                errors = if (body != null) {
                                    ResponseErrorsData.getErrors(context, response.code(), body.string())
                                } else {
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(errors, result, pagination)
                    }

                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Identical in flow and parsing to indexRequest, but it sends the "index" action.
         */
        fun index(context: Context,
                         page: Int? = 1
                         , parameters: Map<String, String>? = null
                         , networkResponse: NetworkResponse<List<SuggestionAds>>) {

            val requestSuggestion = NetworkApp.getRequest(context, "index", REST_API_SUGGESTION_URLS
                    , parameters, page ?: 1)

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(requestSuggestion).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "${e?.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: List<SuggestionAds>? = null
                        var errors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null) {
                            if (response!!.isSuccessful) {
                                val body = response?.body()
                                if (body != null) {
                                    val token = object : TypeToken<List<SuggestionAds>>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), token)
                                    } catch (e: Exception) {
                                        errors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                val body = response.body()
                                errors = if (body != null) {
                                    ResponseErrorsData.getErrors(context, response.code(), body.string())
                                } else {
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(errors, result, pagination)
                    }

                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Same flow as add, with the "accept" action and a fixed page argument of 0. The single
         * ResponseResult is parsed only on a successful status.
         */
        fun accept(context: Context
                         , parameters: Map<String, String>? = null
                         , networkResponse: NetworkResponse<ResponseResult>){
            val requestSuggestion = NetworkApp.getRequest(context, "accept", REST_API_SUGGESTION_URLS
                    , parameters, 0)

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(requestSuggestion).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "${e?.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: ResponseResult? = null
                        var errors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null) {
                            if (response!!.isSuccessful) {
                                val body = response?.body()
                                if (body != null) {
                                    val token = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), token)
                                    } catch (e: Exception) {
                                        errors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                val body = response.body()
                                errors = if (body != null) {
                                    ResponseErrorsData.getErrors(context, response.code(), body.string())
                                } else {
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(errors, result, pagination)
                    }

                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }

        /**
         * Same flow as add and accept, with the "cancel" action. The parameters map must carry
         * whatever getRequest needs to identify the suggestion, because this method adds nothing
         * of its own.
         */
        fun cancel(context: Context
                         , parameters: Map<String, String>? = null
                         , networkResponse: NetworkResponse<ResponseResult>){
            val requestSuggestion = NetworkApp.getRequest(context, "cancel", REST_API_SUGGESTION_URLS
                    , parameters, 0)

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(requestSuggestion).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "${e?.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: ResponseResult? = null
                        var errors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null) {
                            if (response!!.isSuccessful) {
                                val body = response?.body()
                                if (body != null) {
                                    val token = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        result = Gson().fromJson(body.string(), token)
                                    } catch (e: Exception) {
                                        errors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                val body = response.body()
                                errors = if (body != null) {
                                    ResponseErrorsData.getErrors(context, response.code(), body.string())
                                } else {
                                    ResponseErrorsData.getErrors(context, response.code())
                                }
                            }
                        }
                        networkResponse.onResponse(errors, result, pagination)
                    }

                })
            } else {
                // As in the other calls, the offline branch never touches the OkHttp client.
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }
    }
}
