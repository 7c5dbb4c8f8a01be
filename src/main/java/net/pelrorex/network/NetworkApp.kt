/*
 * Builds OkHttp requests for API actions and sends them through one shared client. Each request
 * starts from NetworkInfoRequest, which supplies the HTTP method and a URL builder for an action
 * in the restApi map. Headers come from createHeader, and parameters go either into the query
 * (GET) or into a form body (POST, DELETE); a multipart builder, when given, turns the request
 * into a POST. The private getRequestData helpers check connectivity first. If a network is
 * available they enqueue the call with a ResponseCallback that parses into the caller's type;
 * otherwise they report a no-connection error straight to the NetworkResponse without sending
 * anything.
 */
package net.pelrorex.network

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.pelrorex.LOCALE_GADGET
import net.pelrorex.models.ResponseErrorsData
import net.pelrorex.models.UserInformation
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Singleton: the private constructor leaves Holder as the only place an instance is made, so every
 * call shares one OkHttpClient and its connection pool.
 */
class NetworkApp private constructor() {

    companion object {
        /**
         * Created on first access; lazy's default synchronized mode means concurrent first callers
         * still get the same Holder.INSTANCE.
         */
        val instance: NetworkApp by lazy {
            Holder.INSTANCE
        }

        // The response body is parsed into the reified type T.
        private inline fun <reified T> getRequestData(context:Context, action:String, restApi:Map<String, Map<String, Any>>,
                                           parameters:Map<String, String>? = emptyMap(),
                                           networkResponse: NetworkResponse<T>) {
            // The request is built before the connectivity check, so headers and URL are assembled
            // even when the call is not sent.
            val request = getRequest(context, action, restApi, parameters, 0)
            if (isNetworkAvailable(context)) {
                // The anonymous TypeToken subclass keeps the full generic type of T, including
                // type arguments such as List<X>, which ResponseCallback hands to Gson; this only
                // works because the function is inline with a reified T.
                instance.client.newCall(request).enqueue(ResponseCallback(networkResponse, context,
                        object : TypeToken<T>() {}.type))
            } else {
                // Offline, the callback runs synchronously on the caller's thread with a
                // no-connection error and null result and pagination, unlike the enqueued path,
                // whose callback arrives on an OkHttp worker thread.
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context),
                        null, null)
            }
        }

        /**
         * Same flow as above, but with no parameters and an explicit page that is passed on to
         * NetworkInfoRequest.
         */
        private inline fun <reified T> getRequestData(context:Context, action:String, restApi:Map<String, Map<String, Any>>,
                                           page: Int = 0, networkResponse: NetworkResponse<T>) {
            val request = getRequest(context, action, restApi, null, page)
            if (isNetworkAvailable(context)) {
                instance.client.newCall(request).enqueue(ResponseCallback(networkResponse, context,
                        object : TypeToken<T>() {}.type))
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context),
                        null, null)
            }
        }

        /**
         * Takes both parameters and a page; otherwise identical to the other getRequestData
         * overloads.
         */
        private inline fun <reified T> getRequestData(context:Context, action:String, restApi:Map<String, Map<String, Any>>,
                                           parameters:Map<String, String>? = emptyMap(), page: Int = 0,
                                           networkResponse: NetworkResponse<T>) {
            val request = getRequest(context, action, restApi, parameters, page)
            if (isNetworkAvailable(context)) {
                instance.client.newCall(request).enqueue(ResponseCallback(
                        networkResponse, context, object : TypeToken<T>() {}.type))
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context),
                        null, null)
            }
        }

        /**
         * Sends a multipart upload: getRequestFile puts the file and any parameters into parts, so
         * the call always goes out as POST.
         */
        private inline fun <reified T> getRequestDataFile(context:Context, action:String, restApi:Map<String, Map<String, Any>>,
                                               parameters:Map<String, String>? = emptyMap(),
                                               file: File, fileNameParams:String,
                                               networkResponse: NetworkResponse<T>) {
            val requestBody = getRequestFile(context, action, restApi, parameters, file, fileNameParams)
            if (isNetworkAvailable(context)) {
                instance.client.newCall(requestBody).enqueue(ResponseCallback(networkResponse, context,
                        object : TypeToken<T>() {}.type))
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context),
                        null, null)
            }
        }

        /**
         * No parameters and page 0.
         */
        private inline fun <reified T> getRequestData(context:Context, action:String, restApi:Map<String, Map<String, Any>>,
                                           networkResponse: NetworkResponse<T>) {
            val request = getRequest(context, action, restApi, null, 0)
            if (isNetworkAvailable(context)) {
                instance.client.newCall(request).enqueue(ResponseCallback(networkResponse, context,
                        object : TypeToken<T>() {}.type))
            } else {
                networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context),
                        null, null)
            }
        }

        /**
         * Returns true only when there is an active network that reports itself connected; a
         * network that is still connecting counts as unavailable.
         */
        @Suppress("DEPRECATION")
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager?.let {
                val netInfo = connectivityManager.activeNetworkInfo
                return netInfo!= null && netInfo.isConnected
            }
            return false
        }

        fun getRequest(context:Context, action: String, restApi:Map<String, Map<String, Any>>,
                               parameters:Map<String, String>? = emptyMap(),
                               page: Int = 0): Request {
            // NetworkInfoRequest resolves action against restApi to give the method and a mutable
            // URL builder; page is handed to it as well.
            val requestInfo = NetworkInfoRequest(action, restApi, page)
            val body = FormBody.Builder()
            val headers = createHeader(context)
            val request = Request.Builder()
            request.headers(headers)
            // POST and DELETE send parameters as url-encoded form fields, GET appends them as
            // query parameters, and any other method drops them.
            when (requestInfo.method){
                NetworkMethod.POST,
                NetworkMethod.DELETE -> {
                    parameters?.keys?.forEach {
                        body.add(it, parameters[it])
                    }
                }
                NetworkMethod.GET -> {
                    parameters?.keys?.forEach {
                        requestInfo.url.addQueryParameter(it, parameters[it])
                    }
                }
                else -> {}
            }
            // The URL is built only after any GET query parameters have been added to requestInfo.url.
            request.url(requestInfo.url.build())
            // OkHttp rejects a non-null body for GET, so GET goes out without one; every other
            // method gets the form body, which is empty if no parameters were given.
            if (requestInfo.method == NetworkMethod.GET){
                return request.method(requestInfo.method.method, null).build()
            }
                return request.method(requestInfo.method.method, body.build()).build()
        }

        fun getRequest(context:Context, action: String, restApi:Map<String, Map<String, Any>>,
                               page: Int = 0): Request {
            // Forwards to the multipart-aware overload with no parameters and a null multipart
            // builder, so the result is a bodyless GET or an empty-form request for the action's
            // method.
            return getRequest(context, action, restApi, null, null, page)
        }

        fun getRequestFile(context:Context, action:String, restApi:Map<String, Map<String, Any>>,
                                   parameters:Map<String, String>? = emptyMap(),
                                   file:File, fileNameParams:String): Request {
            // The file part is built first; the multipart getRequest then adds the parameters as
            // further parts and sends everything as POST.
            val builder = getMultipartBodyImage(file, fileNameParams)
            return getRequest(context, action, restApi, parameters, builder)
        }

        fun getRequestFile(context:Context, action:String, restApi:Map<String, Map<String, Any>>,
                                   file:File, fileNameParams:String): Request {
            val builder = getMultipartBodyImage(file, fileNameParams)
            // Same as above, without extra parameters.
            return getRequest(context, action, restApi, null, builder)
        }

        /**
         * The media type comes from the path's extension: for example, /sdcard/Pictures/Photo.JPG
         * gives fileName photo.jpg and type image/jpg. The field gets a plain text part holding
         * the file name, then a second part with the file's bytes under the same field name.
         */
        fun getMultipartBodyImage(file:File, field:String): MultipartBody.Builder{
            // If the path has no dot, the extension is the whole path lowercased, since
            // substringAfterLast returns its input when the delimiter is missing.
            val fileNameExtension = file.absolutePath.substringAfterLast(".").toLowerCase()
            val fileName = file.absolutePath.substringAfterLast("/").toLowerCase()
            val mediaTypeImage = MediaType.parse("image/$fileNameExtension")
            return MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(field, fileName)
                    .addFormDataPart(field, fileName,
                            RequestBody.create(mediaTypeImage, file))
        }

        /**
         * Main request builder, which the page-only getRequest and both getRequestFile overloads
         * end up in; it uses the same parameter routing as the first getRequest, plus optional
         * multipart handling.
         */
        fun getRequest(context: Context, action: String, restApi:Map<String, Map<String, Any>>,
                               parameters:Map<String, String>? = emptyMap(),
                               multipartRequestBody:MultipartBody.Builder? = null,
                               page: Int = 0): Request {

            val requestInfo = NetworkInfoRequest(action, restApi, page)
            val body = FormBody.Builder()
            val headers = createHeader(context)
            val request = Request.Builder()
            request.headers(headers)
            when (requestInfo.method){
                NetworkMethod.POST,
                NetworkMethod.DELETE -> {
                    parameters?.keys?.forEach {
                        body.add(it, parameters[it])
                    }
                }
                NetworkMethod.GET -> {
                    parameters?.keys?.forEach {
                        requestInfo.url.addQueryParameter(it, parameters[it])

                    }
                }
                else -> {}
            }
            request.url(requestInfo.url.build())
            // With a multipart body the request is always sent as POST, whatever requestInfo.method is,
            // and the form body is dropped. For a GET action the parameters end up both in the
            // query and in the parts.
            if (multipartRequestBody != null) {
                // Each parameter becomes a text part, added after the file parts that
                // getMultipartBodyImage created.
                parameters?.forEach {
                    multipartRequestBody.addFormDataPart(it.key, it.value)
                }
                requestInfo.url?.let {
                    request.url(requestInfo.url.build())
                }
                return request.headers(headers)
                        .post(multipartRequestBody.build())
                        .build()
            }
            // Without a multipart body, the request is finished exactly as in the first
            // getRequest.
            if (requestInfo.method == NetworkMethod.GET){
                return request.method(requestInfo.method.method, null).build()
            }
            return request.method(requestInfo.method.method, body.build()).build()
        }

        /**
         * Headers are rebuilt for every request, so a token saved or cleared through
         * UserInformation takes effect on the next call.
         */
        fun createHeader(context: Context): Headers {
            val headerMap = LinkedHashMap<String, String>()
            headerMap["Accept"] = "application/json"
            // The Authorization header is left out when no token is stored.
            UserInformation.getAuthToken(context)?.let {
                headerMap["Authorization"] = "Bearer $it"
            }
            // Accept-Language comes from LOCALE_GADGET's mapping of the device's current language
            // code.
            headerMap["Accept-Language"] = LOCALE_GADGET.getLocale(Locale.getDefault().language).lang
            return Headers.of(headerMap)
        }
    }

    /**
     * Built once per singleton, so all requests share these timeouts: 5 s to connect and 10 s for
     * reads and writes.
     */
    val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()

    internal object Holder { val INSTANCE = NetworkApp() }
}
