/*
 * Handles OkHttp results the same way as RequestDataCallback: it parses success bodies as generic
 * JSON, reads pagination from the headers and maps error responses by status code. A transport
 * failure, however, is reported without logging.
 */
package net.pelrorex.network

import android.content.Context

import com.google.gson.Gson

import java.io.IOException

import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseErrorsData

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RequestDataFileCallback(
        private val networkResponse: NetworkResponse<Any?>,
        private val context: Context
): Callback {

    override fun onFailure(call: Call?, e: IOException?) {
        // The exception is dropped, so the listener gets only an unknown error with a null result
        // and null pagination.
        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
    }

    override fun onResponse(call: Call?, response: Response?) {
        var errors: ResponseErrors? = null
        var jsonObject: Any? = null
        var paginationApp: NetworkAppPagination? = null

        if (response?.isSuccessful == true) {
            val body = response.body()
            if (body != null) {
                val type = AnyTypeToken().type
                try {
                    // Gson returns null for an empty body, so only a thrown exception becomes the
                    // unknown error.
                    jsonObject = Gson().fromJson<Any?>(body.string(), type)
                } catch (e: Exception) {
                    errors = ResponseErrorsData.getUnknownError(context)
                }
                paginationApp = NetworkAppPagination(response.headers())
            }

        } else if (response != null) {
            val body = response.body()
            // Without a body, only the status code is passed to getErrors.
            if (body != null) errors = ResponseErrorsData.getErrors(context, response.code(), body.string())
            else errors = ResponseErrorsData.getErrors(context, response.code())
        }

        networkResponse.onResponse(errors, jsonObject, paginationApp)
    }
}
