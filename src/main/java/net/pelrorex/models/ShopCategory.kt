/*
 * Models a shop category that Gson fills from JSON and that filter lists can show through
 * CheckFilterInterface, with companion functions that fetch category lists from the shop category
 * REST endpoint. Each fetch builds a request through NetworkApp and checks connectivity. It then
 * either enqueues an OkHttp call or reports a no-connection error at once. A reply becomes three
 * values, errors, the parsed list and pagination from the headers, handed to one
 * NetworkResponse.onResponse call. All three request paths read replies the same way: success
 * parses the JSON body, failure maps the status code and body to errors.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import java.io.IOException

import net.pelrorex.CATEGORY
import net.pelrorex.LANGUAGE
import net.pelrorex.REST_API_SHOP_CATEGORY_URLS
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Gson sets these properties by reflection, so the annotated ones take their values from the JSON
 * keys named in SerializedName rather than from the property names.
 */
class ShopCategory : CheckFilterInterface {
    var id: Int? = 0
    /**
     * These three fields are read from the id_category, id_parent and id_language keys and are
     * typed as enums, so Gson matches each JSON value against enum constants instead of keeping
     * the raw value.
     */
    @SerializedName("id_category")
    var category: CATEGORY? = null
    @SerializedName("id_parent")
    var idParent: CATEGORY? = null
    @SerializedName("id_language")
    var language: LANGUAGE? = null
    var title: String? = ""

    /**
     * Because toString is called on a nullable value, a null title comes back as the text "null",
     * not as an empty string.
     */
    override fun getFilterTitle(): String {
        return title.toString()
    }

    /**
     * A null id likewise becomes the text "null", so callers comparing filter ids can meet that
     * literal.
     */
    override fun getFilterId(): String {
        return id.toString()
    }

    companion object {

        /**
         * Fetches one page of categories asynchronously. The result never comes back as a return
         * value; it arrives only through networkResponse.
         */
        fun index(
            context: Context,
            page: Int? = 1,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<List<ShopCategory>>
        ) {
            // A null page falls back to 1, the same as the parameter default, so passing null
            // explicitly still requests page 1.
            val request = NetworkApp.getRequest(
                context,
                "index",
                REST_API_SHOP_CATEGORY_URLS,
                parameters,
                page ?: 1
            )
            // Offline, the error is delivered straight away on the calling thread. Online, the
            // result comes later on an OkHttp background thread, so a caller that touches views
            // has to switch threads itself.
            when (NetworkApp.isNetworkAvailable(context)) {
                true -> {
                    NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                        // A transport failure means no reply exists, so it is logged and reported
                        // as the generic unknown error with no data and no pagination.
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e(
                                "ResponseErrorsData", e?.message.toString()
                            )
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context), null, null
                            )
                        }

                        // All three results start as null, so a null response still produces a
                        // callback, just with nothing set.
                        override fun onResponse(call: Call?, response: Response?) {
                            var responseErrors: ResponseErrors? = null
                            var data: List<ShopCategory>? = null
                            var pagination: NetworkAppPagination? = null
                            if (response != null) {
                                if (response.isSuccessful) {
                                    // A successful reply with no body leaves data, errors and
                                    // pagination all null.
                                    response.body()?.let {
                                        try {
                                            data =
                                                Gson().fromJson<List<ShopCategory>>(
                                                    it.string(),
                                                    object :
                                                        TypeToken<List<ShopCategory>>() {}.type
                                                )
                                        } catch (e: Exception) {
                                            // Malformed JSON is caught and turned into the unknown
                                            // error, leaving data null. Pagination below is still
                                            // read, so the callback can carry both an error and
                                            // pagination.
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        // Pagination comes from the response headers, not the
                                        // body, and is set only for a successful reply that has a
                                        // body.
                                        pagination = NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    // For a non-2xx reply the body text goes along with the status
                                    // code. For example, a 422 with a body becomes
                                    // getErrors(context, 422, body). The let lambda ends in an
                                    // assignment and yields Unit, so the run branch runs only when
                                    // the body is null.
                                    response.body()?.let {
                                        responseErrors = ResponseErrorsData.getErrors(
                                            context, response.code(), it.string()
                                        )
                                    } ?: run {
                                        // Without a body, the errors are derived from the status
                                        // code alone.
                                        responseErrors = ResponseErrorsData.getErrors(
                                            context, response.code()
                                        )
                                    }
                                }
                            }
                            // This is called whatever the outcome, so the receiver must check
                            // responseErrors before relying on data.
                            networkResponse.onResponse(
                                responseErrors, data, pagination
                            )
                        }
                    })
                }

                else -> {
                    // No call is made offline, and the no-connection error stands in for both data
                    // and pagination.
                    networkResponse.onResponse(
                        ResponseErrorsData.getNoConnectionError(
                            context
                        ), null, null
                    )
                }
            }
        }

        /**
         * Loads categories through the same "index" action as index. An id narrows the request;
         * without one, all categories are requested. Both branches pass page 0 and accept no other
         * parameters.
         */
        fun categories(
            context: Context,
            id: String,
            networkResponse: NetworkResponse<List<ShopCategory>>
        ) {
            when (id != "") {
                true -> {
                    val parameters: MutableMap<String, String> = mutableMapOf()
                    // The id is sent as the only query parameter, named "id".
                    parameters["id"] = id
                    // Page 0 is passed here, where index defaults to page 1.
                    val request = NetworkApp.getRequest(
                        context,
                        "index",
                        REST_API_SHOP_CATEGORY_URLS,
                        parameters,
                        0
                    )
                    // From here the reply handling is the same as in index: success parses the
                    // list and headers, failure maps the status code and body to errors.
                    when (NetworkApp.isNetworkAvailable(context)) {
                        true -> {
                            NetworkApp.instance.client.newCall(request)
                                .enqueue(object : Callback {
                                    override fun onFailure(call: Call?, e: IOException?) {
                                        Log.e(
                                            "ResponseErrorsData", e?.message.toString()
                                        )
                                        // As in index, a transport failure carries only the
                                        // unknown error.
                                        networkResponse.onResponse(
                                            ResponseErrorsData.getUnknownError(context), null, null
                                        )
                                    }

                                    override fun onResponse(call: Call?, response: Response?) {
                                        var responseErrors: ResponseErrors? = null
                                        var data: List<ShopCategory>? = null
                                        var pagination: NetworkAppPagination? = null
                                        if (response != null) {
                                            if (response.isSuccessful) {
                                                response.body()?.let {
                                                    try {
                                                        data =
                                                            Gson().fromJson<List<ShopCategory>>(
                                                                it.string(),
                                                                object :
                                                                    TypeToken<List<ShopCategory>>() {}.type
                                                            )
                                                    } catch (e: Exception) {
                                                        // A parse failure still leaves pagination set from
                                                        // the headers below, next to the error.
                                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                                    }
                                                    // Pagination is returned even though a fixed page
                                                    // was requested, because it is taken straight from
                                                    // the reply headers.
                                                    pagination =
                                                        NetworkAppPagination(response.headers())
                                                }
                                            } else {
                                                // The let lambda ends in an assignment, so the run
                                                // fallback fires only when the error reply has no
                                                // body.
                                                response.body()?.let {
                                                    responseErrors = ResponseErrorsData.getErrors(
                                                        context, response.code(), it.string()
                                                    )
                                                } ?: run {
                                                    responseErrors = ResponseErrorsData.getErrors(
                                                        context, response.code()
                                                    )
                                                }
                                            }
                                        }
                                        networkResponse.onResponse(
                                            responseErrors, data, pagination
                                        )
                                    }
                                })
                        }

                        else -> {
                            // Offline, no request is sent, and the error is delivered
                            // synchronously on the caller's thread.
                            networkResponse.onResponse(
                                ResponseErrorsData.getNoConnectionError(
                                    context
                                ), null, null
                            )
                        }
                    }
                }

                else -> {
                    // With no id, the request carries no parameters at all and still asks for page
                    // 0.
                    val request = NetworkApp.getRequest(
                        context,
                        "index",
                        REST_API_SHOP_CATEGORY_URLS,
                        null,
                        0
                    )
                    when (NetworkApp.isNetworkAvailable(context)) {
                        true -> {
                            NetworkApp.instance.client.newCall(request)
                                .enqueue(object : Callback {
                                    override fun onFailure(call: Call?, e: IOException?) {
                                        Log.e(
                                            "ResponseErrorsData", e?.message.toString()
                                        )
                                        // A transport failure in this branch also reports the
                                        // unknown error with no data.
                                        networkResponse.onResponse(
                                            ResponseErrorsData.getUnknownError(context), null, null
                                        )
                                    }

                                    override fun onResponse(call: Call?, response: Response?) {
                                        var responseErrors: ResponseErrors? = null
                                        var data: List<ShopCategory>? = null
                                        var pagination: NetworkAppPagination? = null
                                        if (response != null) {
                                            if (response.isSuccessful) {
                                                response.body()?.let {
                                                    try {
                                                        data =
                                                            Gson().fromJson<List<ShopCategory>>(
                                                                it.string(),
                                                                object :
                                                                    TypeToken<List<ShopCategory>>() {}.type
                                                            )
                                                    } catch (e: Exception) {
                                                        // Malformed JSON sets the unknown error, and
                                                        // pagination is still read just below.
                                                        responseErrors = ResponseErrorsData.getUnknownError(context)
                                                    }
                                                    pagination =
                                                        NetworkAppPagination(response.headers())
                                                }
                                            } else {
                                                // Error replies are mapped using the status code
                                                // plus the body text when a body exists.
                                                response.body()?.let {
                                                    responseErrors = ResponseErrorsData.getErrors(
                                                        context, response.code(), it.string()
                                                    )
                                                } ?: run {
                                                    responseErrors = ResponseErrorsData.getErrors(
                                                        context, response.code()
                                                    )
                                                }
                                            }
                                        }
                                        // The callback fires once the reply is read, carrying
                                        // whichever of the three values were set.
                                        networkResponse.onResponse(
                                            responseErrors, data, pagination
                                        )
                                    }
                                })
                        }

                        else -> {
                            // The same synchronous no-connection result as the other two paths.
                            networkResponse.onResponse(
                                ResponseErrorsData.getNoConnectionError(
                                    context
                                ), null, null
                            )
                        }
                    }
                }
            }
        }
    }

}
