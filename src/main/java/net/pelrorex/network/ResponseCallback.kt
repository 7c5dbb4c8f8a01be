/*
 * Turns OkHttp's asynchronous outcome into a single NetworkResponse.onResponse(error, result,
 * pagination) call. Transport failures and unparseable bodies become the unknown error. Non-2xx
 * responses go to ResponseErrorsData.getErrors with their status code, and their body when
 * present. Successful bodies are parsed with Gson into the Type captured by the caller.
 */
package net.pelrorex.network

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Type
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseErrorsData
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// Parses a successful body into the given type and reports errors otherwise.
class ResponseCallback<T>(val networkResponse: NetworkResponse<T>,
                          val context: Context,
                          val type: Type): Callback {

    /**
     * OkHttp calls this for transport failures such as timeouts; only the message is logged, and
     * the caller gets the generic unknown error.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        Log.e("ResponseErrorsData", "${e?.message}")
        val error = ResponseErrorsData.getUnknownError(context)
        networkResponse.onResponse(error, null, null)
    }

    /**
     * Runs on an OkHttp worker thread, so the NetworkResponse callback does too.
     */
    override fun onResponse(call: Call?, response: Response?) {

        var result: T? = null
        var error: ResponseErrors? = null
        var pagination: NetworkAppPagination? = null

        response?.let {
            if (it.isSuccessful) {
                it.body()?.let {
                    try {
                        // string() reads and closes the body, so the body can be consumed only
                        // once.
                        result = Gson().fromJson<T>(it.string(), type)
                    } catch (e: Exception) {
                        error = ResponseErrorsData.getUnknownError(context)
                    }
                    // Pagination is read from headers whenever a successful body exists, even if
                    // parsing failed, so an error and pagination can arrive together.
                    pagination = NetworkAppPagination(response.headers())
                }
            } else {
                // A non-2xx status with a body passes the raw body text to getErrors; without a
                // body, only the status code is used.
                if (response.body() != null) {
                    error = ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                } else {
                    error = ResponseErrorsData.getErrors(context, response.code())
                }
            }
        }

        // If response is null, or a successful response has no body, all three arguments are null.
        networkResponse.onResponse(error, result, pagination)
    }
}
