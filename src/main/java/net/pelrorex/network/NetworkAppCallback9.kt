/*
 * Turns each OkHttp outcome into exactly one networkResponse.onResponse(errors, result,
 * pagination) call. A network exception is logged and reported as the unknown error. A 2xx
 * response has its body decoded by Gson as an untyped value, and pagination is read from the
 * headers. Any other status goes to ResponseErrorsData, with the body text when it exists.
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

class NetworkAppCallback9(val networkResponse: NetworkResponse<Any>, val context: Context) : Callback {

  override fun onFailure(call: Call?, e: IOException?) {
    Log.e("ResponseErrorsData", "" + e?.message)
    networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
  }

  override fun onResponse(call: Call?, response: Response?) {
    var errors: ResponseErrors? = null
    var result: Any? = null
    var pagination: NetworkAppPagination? = null

    if (response != null) {
      if (response.isSuccessful) {
        response.body()?.also {
          try {
            result = Gson().fromJson(it.string(), NetworkAppCallback9Type().type)
          } catch (e: Exception) {
            errors = ResponseErrorsData.getUnknownError(context)
          }
          // This runs even after a parse exception, so a parse error still comes with pagination.
          pagination = NetworkAppPagination(response.headers())
        }
      } else if (response.body() != null) {
        errors = ResponseErrorsData.getErrors(context, response.code(), response.body()!!.string())
      } else {
        errors = ResponseErrorsData.getErrors(context, response.code())
      }
    }

    // All three values are null for a null response, or for a 2xx response without a body.
    networkResponse.onResponse(errors, result, pagination)
  }
}
