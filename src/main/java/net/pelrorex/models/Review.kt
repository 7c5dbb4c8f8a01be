/*
 * Models a review and fetches or submits reviews over the network. Gson fills the serialized
 * fields from JSON, and the two computed properties pick a display name and image from the
 * attached user, falling back to the company. The companion functions build a request through
 * NetworkApp, check connectivity, then enqueue the call on the shared OkHttp client. Each outcome
 * (no connection, transport failure, HTTP error or parsed body) reaches the caller as one
 * NetworkResponse.onResponse call carrying errors, result and pagination.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.IOException
import net.pelrorex.REST_API_REVIEW_URLS
import net.pelrorex.STATUS_REVIEW
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class Review {

    @SerializedName("_id")
    var id: String = ""

    @SerializedName("user_id")
    var userId: Int? = 0

    @SerializedName("user_about_id")
    var userAboutId: Int? = 0

    @SerializedName("company_id")
    var companyId: Int? = 0

    @SerializedName("company_about_id")
    var companyAboutId: Int? = 0

    var review: String? = ""

    var mark: Int? = 0

    var company: Company? = null

    @SerializedName("company_about")
    var companyAbout: Company? = null

    var status: STATUS_REVIEW? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = 0L

    var user: User? = null

    @SerializedName("user_about")
    var userAbout: User? = null

    /**
     * The user's first name and surname joined by a space ("Ann" and "Lee" give "Ann Lee"), else
     * the company name, else an empty string; the user wins when both are set.
     */
    val nameUserItem: String get() {
        var name = ""
        if (user != null) {
            name = "${user?.firstname} ${user?.surname}"
        } else if (company != null) {
            name = "${company?.name}"
        }
        return name
    }

    /**
     * Uses the same precedence as nameUserItem: the user's photo, else the company logo. A null
     * photo becomes an empty string rather than falling through to the logo.
     */
    val photoItem: String get() {
        var photo = ""
        if (user != null) {
            photo = user!!.photo ?: ""
        } else if (company != null) {
            photo = company!!.logo ?: ""
        }
        return photo
    }

    companion object {

        /**
         * A null page is treated as page 1. The enqueued callbacks run on OkHttp's worker thread,
         * so callers must switch threads before touching UI.
         */
        fun reviews(context: Context, page: Int? = 1, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<List<Review>>) {
            val request = NetworkApp.getRequest(context, "reviews", REST_API_REVIEW_URLS, parameters, page ?: 1)
            // Without a network nothing is sent and the no-connection error is delivered at once
            // on the calling thread.
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    // Transport failures are logged and reported as the unknown error, with no
                    // result or pagination.
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "${e?.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: List<Review>? = null
                        var errors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        // A null response leaves all three values null, so the caller gets
                        // onResponse(null, null, null).
                        if (response != null) {
                            if (response.isSuccessful) {
                                response.body()?.let {
                                    val listReviews = object : TypeToken<List<Review>>() {}.type
                                    try {
                                        // A malformed payload is caught here and becomes the
                                        // unknown error while result stays null.
                                        result = Gson().fromJson(it.string(), listReviews)
                                    } catch (e: Exception) {
                                        errors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    // Pagination is read from the headers even when parsing
                                    // failed, so an error and pagination can arrive together.
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                // On a non-2xx status the body text, if present, goes to getErrors
                                // with the code; a missing body passes only the code.
                                response.body()?.let { responseBody ->
                                    errors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                                } ?: run { errors = ResponseErrorsData.getErrors(context, response.code()) }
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
         * Submits a review and returns a parsed ResponseResult under the same error, result and
         * pagination contract as reviews, passing page 0 instead of a page number.
         */
        fun add(context: Context, parameters: Map<String, String>? = null, networkResponse: NetworkResponse<ResponseResult>) {
            val request = NetworkApp.getRequest(context, "add", REST_API_REVIEW_URLS, parameters, 0)

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData", "${e?.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
                    }

                    override fun onResponse(call: Call?, response: Response?) {
                        var result: ResponseResult? = null
                        var errors: ResponseErrors? = null
                        var pagination: NetworkAppPagination? = null
                        if (response != null) {
                            if (response.isSuccessful) {
                                response.body()?.let {
                                    val resultToken = object : TypeToken<ResponseResult>() {}.type
                                    try {
                                        result = Gson().fromJson(it.string(), resultToken)
                                    } catch (e: Exception) {
                                        errors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(response.headers())
                                }
                            } else {
                                response.body()?.let { responseBody ->
                                    errors = ResponseErrorsData.getErrors(context, response.code(), responseBody.string())
                                } ?: run { errors = ResponseErrorsData.getErrors(context, response.code()) }
                            }
                        }
                        networkResponse.onResponse(errors, result, pagination)
                    }
                })
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
            }
        }
    }
}
