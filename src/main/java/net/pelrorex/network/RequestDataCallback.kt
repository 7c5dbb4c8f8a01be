/*
 * Adapts an OkHttp callback to NetworkResponse so that each outcome ends in one onResponse call
 * carrying an error, parsed JSON or pagination. Transport failures are logged and reported as an
 * unknown error, and HTTP errors are mapped by status code and body.
 */
package net.pelrorex.network

import android.content.Context
import android.util.Log

import com.google.gson.Gson

import java.io.IOException

import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseErrorsData

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RequestDataCallback(
        private val networkResponse: NetworkResponse<Any?>,
        private val context: Context
) : Callback {

    override fun onFailure(call: Call?, e: IOException?) {
        Log.e("ResponseErrorsData", "" + e?.message)
        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
    }

    override fun onResponse(call: Call?, response: Response?) {
        var errors: ResponseErrors? = null
        var jsonObject: Any? = null
        var paginationApp: NetworkAppPagination? = null

        // A null response skips both branches, so the listener receives three nulls.
        if (response?.isSuccessful == true) {
            val body = response.body()
            if (body != null) {
                val type = AnyTypeToken().type
                try {
                    // body.string() consumes the body, so it is read only once; a parse failure
                    // sets an unknown error, yet pagination is still read from the headers.
                    jsonObject = Gson().fromJson<Any?>(body.string(), type)
                } catch (e: Exception) {
                    errors = ResponseErrorsData.getUnknownError(context)
                }
                paginationApp = NetworkAppPagination(response.headers())
            }

        } else if (response != null) {
            val body = response.body()
            if (body != null)
                // When there is an error body, its text goes to getErrors along with the status
                // code.
                errors = ResponseErrorsData.getErrors(context, response.code(), body.string())
            else
                errors = ResponseErrorsData.getErrors(context, response.code())
        }

        networkResponse.onResponse(errors, jsonObject, paginationApp)
    }
}
