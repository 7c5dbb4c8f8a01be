/*
 * Holds one user's profile as Gson reads it from JSON, plus display strings derived from it, while
 * the companion object sends the user-related requests. Each companion method builds a request
 * through NetworkApp and checks connectivity. If online, it enqueues the request on the shared
 * OkHttp client; in either case it reports one errors/data/pagination triple to the caller's
 * NetworkResponse. Offline results arrive at once on the caller's thread. Online results arrive
 * later on OkHttp's callback thread, so a listener that touches views must switch threads itself.
 * All five request methods share the same response handling and differ only in action, parameters,
 * request builder and result type.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import net.pelrorex.Constants
import net.pelrorex.GENDER
import net.pelrorex.R
import net.pelrorex.REST_API_USER_URLS
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Every property has a default, so the class has a no-argument constructor that Gson can use: a
 * key missing from the JSON keeps the default below, but an explicit JSON null overwrites it, even
 * on properties typed as non-null.
 */
class Profile {

    /**
     * Stays 0 when the JSON carries no id.
     */
    var id: Int = 0
    var city: City? = null
    var region: Region? = null
    var country: Country? = null
    /**
     * An empty string means no photo; photoItem relies on this to return "" instead of building a
     * URL.
     */
    var photo: String = ""
    var name: String = ""
    var surname: String = ""
    /**
     * Stays UNKNOWN when the gender key is absent; a value Gson cannot match to an enum constant
     * does not keep this default.
     */
    var gender: GENDER = GENDER.UNKNOWN
    var phone: String? = null
    /**
     * Nullable and read from the snake_case key named in the annotation; null when the key is
     * absent or null.
     */
    @SerializedName("phone_confirmed") var phoneConfirmed: Long? = null
    @SerializedName("document_confirmed") var documentConfirmed: Long? = null
    var description: String = ""
    var birthday: Long? = null
    /**
     * The empty-list default only covers a missing key; a JSON null still leaves this null, which
     * is why the type is nullable.
     */
    @SerializedName("review_about") var reviewAbout: List<Review>? = emptyList()
    /**
     * Like review below, the default 0 applies only when the key is missing; a JSON null gives
     * null.
     */
    var rating: Double? = 0.0
    var review: Int? = 0

    /**
     * Recomputed on every read, in country, region, city order, skipping any part whose object is
     * null; for example, a set country "A" and city "C" with a null region yield "A, C", and all
     * three null yield "".
     */
    val locationItem: String
        get() {
            val arr: MutableList<String?> = mutableListOf()
            country?.let { arr.add(it.country) }
            region?.let { arr.add(it.region) }
            city?.let { arr.add(it.city) }
            return arr.joinToString(", ")
        }

    // Full image URL, or empty when no photo is set
    val photoItem: String
        get() = if (photo != "") Constants.getImgUrl(photo) else ""

    /**
     * Falls back to the localized filter_undefined text when birthday is null; otherwise DateInfo
     * formats the stored Long, and the fallback is discarded.
     */
    fun getBirthdayItem(context: Context): String {
        var text = context.getString(R.string.filter_undefined)
        birthday?.let {
            text = DateInfo.getDateToString(it)
        }
        return text
    }

    companion object {
        /**
         * Takes no parameters, sends the "profile" action and parses a successful body as a single
         * Profile.
         */
        fun profile(context: Context, networkResponse: NetworkResponse<Profile>) {
            // Every request here uses the same base URL; only action picks the endpoint: "profile",
            // "edit", "confirm_phone" or "user".
            val url = REST_API_USER_URLS
            // The request is built before the connectivity check, so it is created even when the
            // offline branch then discards it.
            val request = NetworkApp.getRequest(
                context = context,
                action = "profile",
                restApi = url
            )

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client
                    .newCall(request).enqueue(object :
                        Callback {
                        // Transport failures such as a refused connection, a timeout or a
                        // cancelled call land here rather than in onResponse, and they are
                        // reported as the generic unknown error with null data and pagination.
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e("ResponseErrorsData", e?.message.toString())
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context), null, null
                            )
                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call?, response: Response?) {
                            // The three results start as null; only the branches below assign
                            // them, so every path that assigns nothing reports nulls for all
                            // three.
                            var responseData: Profile? = null
                            var responseErrors: ResponseErrors? = null
                            var responsePagination: NetworkAppPagination? = null

                            // A null response skips every branch, so the listener gets three
                            // nulls.
                            response?.let {
                                if (it.isSuccessful) {
                                    // A successful status with a null body also reports all nulls,
                                    // with neither an error nor data.
                                    it.body()?.let { body ->
                                        val typeToken = object : TypeToken<Profile>() {}.type
                                        // Reading the body and parsing it are both inside the try,
                                        // so an I/O error or malformed JSON leaves data null and
                                        // sets the unknown error. An empty body makes Gson return
                                        // null without throwing, which reports no error and no
                                        // data.
                                        try {
                                            responseData = Gson().fromJson(body.string(), typeToken)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        // Pagination is read from the headers even when parsing
                                        // failed, so the listener can receive an error and a
                                        // pagination object together.
                                        responsePagination =
                                            NetworkAppPagination(it.headers())
                                    }
                                } else {
                                    // For a non-2xx status, the status code and the raw body text
                                    // go to ResponseErrorsData.getErrors, so what the listener
                                    // sees depends on that helper.
                                    it.body()?.let { body ->
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code(),
                                                body.string()
                                            )
                                    } ?: run {
                                        // Without a body, only the status code is passed, through
                                        // the two-argument overload.
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code()
                                            )
                                    }
                                }
                            }

                            // This is the single report point for every HTTP response, reached
                            // after all branches; it runs on OkHttp's thread, not the caller's.
                            networkResponse.onResponse(
                                responseErrors, responseData, responsePagination
                            )
                        }
                    })
            } else {
                // Without connectivity, nothing is enqueued and the no-connection error is
                // delivered synchronously, before this method returns.
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context), null, null
                )
            }
        }

        /**
         * Sends the "edit" action with optional form parameters; the response body is parsed as a
         * ResponseResult instead of a Profile.
         */
        fun edit(
            context: Context,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<ResponseResult>
        ) {
            val url = REST_API_USER_URLS
            // Unlike profile, this passes parameters to getRequest; the default null leaves their
            // handling to NetworkApp.
            val request = NetworkApp.getRequest(
                context = context,
                action = "edit",
                restApi = url,
                parameters = parameters
            )

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client
                    .newCall(request).enqueue(object :
                        Callback {
                        // Logs the exception message under the shared ResponseErrorsData tag
                        // before reporting; e is nullable, so a missing exception logs the text
                        // "null".
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e("ResponseErrorsData", e?.message.toString())
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context), null, null
                            )
                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call?, response: Response?) {
                            // The result type is the only difference from profile's handling; the
                            // error and pagination rules are identical.
                            var responseData: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var responsePagination: NetworkAppPagination? = null

                            response?.let {
                                if (it.isSuccessful) {
                                    it.body()?.let { body ->
                                        val typeToken =
                                            object : TypeToken<ResponseResult?>() {}.type
                                        try {
                                            responseData = Gson().fromJson(body.string(), typeToken)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        responsePagination =
                                            NetworkAppPagination(it.headers())
                                    }
                                } else {
                                    // As in profile, server error text reaches getErrors only when
                                    // a body exists.
                                    it.body()?.let { body ->
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code(),
                                                body.string()
                                            )
                                    } ?: run {
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code()
                                            )
                                    }
                                }
                            }

                            networkResponse.onResponse(
                                responseErrors, responseData, responsePagination
                            )
                        }
                    })
            } else {
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context), null, null
                )
            }
        }

        /**
         * An overload of edit that also uploads file; the second parameter names the field it goes
         * under. Callers pick it by passing a File, and the other edit is used when there is none.
         */
        fun edit(
            context: Context,
            parameters: Map<String, String>? = null,
            file: File,
            fileNameParams: String,
            networkResponse: NetworkResponse<ResponseResult>
        ) {
            val url = REST_API_USER_URLS
            // Only the request builder differs from the other edit: getRequestFile receives the
            // file and field name along with the parameters.
            val request = NetworkApp.getRequestFile(
                context = context,
                action = "edit",
                restApi = url,
                parameters = parameters,
                file = file,
                fileNameParams = fileNameParams
            )

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client
                    .newCall(request).enqueue(object :
                        Callback {
                        // Reports the unknown error as the other methods do, but without writing
                        // the exception to the log.
                        override fun onFailure(call: Call?, e: IOException?) {
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context), null, null
                            )
                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call?, response: Response?) {
                            var responseData: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var responsePagination: NetworkAppPagination? = null

                            response?.let {
                                if (it.isSuccessful) {
                                    it.body()?.let { body ->
                                        val typeToken =
                                            object : TypeToken<ResponseResult?>() {}.type
                                        try {
                                            // A successful upload is parsed into the same
                                            // ResponseResult type as the plain edit, so listeners
                                            // of both overloads can be shared.
                                            responseData = Gson().fromJson(body.string(), typeToken)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        responsePagination =
                                            NetworkAppPagination(it.headers())
                                    }
                                } else {
                                    // Non-2xx handling matches the other methods, so a rejected
                                    // upload surfaces through getErrors with the status code.
                                    it.body()?.let { body ->
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code(),
                                                body.string()
                                            )
                                    } ?: run {
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code()
                                            )
                                    }
                                }
                            }

                            networkResponse.onResponse(
                                responseErrors, responseData, responsePagination
                            )
                        }
                    })
            } else {
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context), null, null
                )
            }
        }

        /**
         * Sends the "confirm_phone" action with optional parameters and reports a ResponseResult;
         * apart from the action, the flow matches the parameterized edit.
         */
        fun confirmPhone(
            context: Context,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<ResponseResult>
        ) {
            val url = REST_API_USER_URLS
            val request = NetworkApp.getRequest(
                context = context,
                action = "confirm_phone",
                restApi = url,
                parameters = parameters
            )

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client
                    .newCall(request).enqueue(object :
                        Callback {
                        // Network failures during confirmation are logged and reported as the
                        // unknown error, and the caller cannot tell them apart from a parse
                        // failure by the error alone.
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e("ResponseErrorsData", e?.message.toString())
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context), null, null
                            )
                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call?, response: Response?) {
                            var responseData: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var responsePagination: NetworkAppPagination? = null

                            response?.let {
                                if (it.isSuccessful) {
                                    it.body()?.let { body ->
                                        val typeToken =
                                            object : TypeToken<ResponseResult?>() {}.type
                                        try {
                                            // On success, the parsed ResponseResult is the only
                                            // data returned; nothing on this class is updated from
                                            // it.
                                            responseData = Gson().fromJson(body.string(), typeToken)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        responsePagination =
                                            NetworkAppPagination(it.headers())
                                    }
                                } else {
                                    it.body()?.let { body ->
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code(),
                                                body.string()
                                            )
                                    } ?: run {
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code()
                                            )
                                    }
                                }
                            }

                            // The listener receives the same triple as in the other methods, so a
                            // null error with null data means a null body, a null response or an
                            // empty body.
                            networkResponse.onResponse(
                                responseErrors, responseData, responsePagination
                            )
                        }
                    })
            } else {
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context), null, null
                )
            }
        }

        /**
         * Sends the "user" action with optional parameters and parses the result as a Profile,
         * like profile, which sends no parameters.
         */
        fun user(
            context: Context,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<Profile>
        ) {
            val url = REST_API_USER_URLS
            // Parameters pass straight through to getRequest; this method does not check them.
            val request = NetworkApp.getRequest(
                context = context,
                action = "user",
                restApi = url,
                parameters = parameters
            )

            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client
                    .newCall(request).enqueue(object :
                        Callback {
                        override fun onFailure(call: Call?, e: IOException?) {
                            // Failures are logged under the same tag as in the other methods, so
                            // log output does not show which request failed.
                            Log.e("ResponseErrorsData", e?.message.toString())
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context), null, null
                            )
                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call?, response: Response?) {
                            var responseData: Profile? = null
                            var responseErrors: ResponseErrors? = null
                            var responsePagination: NetworkAppPagination? = null

                            response?.let {
                                if (it.isSuccessful) {
                                    it.body()?.let { body ->
                                        val typeToken =
                                            object : TypeToken<Profile>() {}.type
                                        try {
                                            // Profile defaults fill in any keys missing from the
                                            // returned user's JSON.
                                            responseData = Gson().fromJson(body.string(), typeToken)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        responsePagination =
                                            NetworkAppPagination(it.headers())
                                    }
                                } else {
                                    it.body()?.let { body ->
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code(),
                                                body.string()
                                            )
                                    } ?: run {
                                        responseErrors =
                                            ResponseErrorsData.getErrors(
                                                context,
                                                it.code()
                                            )
                                    }
                                }
                            }

                            // Data, errors and pagination are reported together; when parsing
                            // fails, the listener receives an error, null data and possibly
                            // pagination.
                            networkResponse.onResponse(
                                responseErrors, responseData, responsePagination
                            )
                        }
                    })
            } else {
                // As in the other methods, the offline result is delivered synchronously, so a
                // caller must not assume the callback runs only after this method returns.
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context), null, null
                )
            }
        }
    }
}
