/*
 * Converts each OkHttp reply or I/O failure into one call on a NetworkResponse listener. Failures
 * become an unknown error. Successful bodies are decoded by Gson into generic JSON values, and
 * headers feed NetworkAppPagination. Unsuccessful statuses are mapped to errors through
 * ResponseErrorsData, using the body text when a body exists and the status code alone otherwise.
 */
package net.pelrorex.network

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseErrorsData
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class NetworkAppCallback22(private val networkResponse: NetworkResponse<Any>, private val context: Context): Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        Log.e("ResponseErrorsData", "${e?.message}")
        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
    }

    override fun onResponse(call: Call?, response: Response?) {
        var returnObject: Any? = null
        var error: ResponseErrors? = null
        var responseInfo: NetworkAppPagination? = null


        // A null response skips every branch, so the listener is still called once, with error,
        // data and pagination all null.
        if (response != null) {
            if (response.isSuccessful) {
                response.body()?.let {
                    try {
                        returnObject = Gson().fromJson<Any>(it.string(), object: TypeToken<Any>() {}.type)
                    } catch (e: Exception) {
                        error = ResponseErrorsData.getUnknownError(context)
                    }
                    responseInfo = NetworkAppPagination(response.headers())
                }
            } else {
                error = if (response.body() != null)
                    ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
                else
                    ResponseErrorsData.getErrors(context, response.code())
            }
        }
        networkResponse.onResponse(error, returnObject, responseInfo)
    }
}
