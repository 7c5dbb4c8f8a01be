/*
 * Represents a currency entry with its local price and update time, loaded as a list from the
 * currency API. index() follows the same path as the other loaders: a connectivity check, an
 * enqueued OkHttp call, Gson decoding of a successful body, and one listener call that carries
 * errors, data and pagination.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.IOException
import net.pelrorex.CURRENCY
import net.pelrorex.REST_API_CURRENCY_URLS
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

//валюты
class Currency {
  var id: Int = 0  //id
  @SerializedName("local_price") var localPrice: Long = 0  //локальная цена
  @SerializedName("updated_at") var updated: Long = 0  //время обновления
  var title: CURRENCY = CURRENCY.USD  //название

  companion object {

    //загрузка списка валют
    fun index(context: Context, networkResponse: NetworkResponse<List<Currency>>) {
      val request = NetworkApp.getRequest(context, "index", REST_API_CURRENCY_URLS, null, 0)
      if(NetworkApp.isNetworkAvailable(context)) {
        NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
          // The message of a transport failure is only logged, and the listener receives a generic
          // unknown error.
          override fun onFailure(call: Call?, e: IOException?) {
            Log.e("ResponseErrorsData", "" + e?.message)
            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
          }

          override fun onResponse(call: Call?, response: Response?) {
            var errors: ResponseErrors? = null
            var data: List<Currency>? = null
            var pagination: NetworkAppPagination? = null
            response?.let {
              if(it.isSuccessful) {
                it.body()?.let {
                  val mapType = object : TypeToken<List<Currency>>() {}.type
                  try {
                    // string() consumes the body, so it can be read only once. Malformed JSON
                    // becomes an unknown error with null data.
                    data = Gson().fromJson(it.string(), mapType)
                  } catch (e: Exception) {
                    errors = ResponseErrorsData.getUnknownError(context)
                  }
                  pagination = NetworkAppPagination(response.headers())
                }
              } else {
                val body = response.body()
                // Any non-success status, such as 404, becomes errors built from the code plus the
                // body text when there is one.
                errors = if(body != null) ResponseErrorsData.getErrors(context, response.code(), body.string()) else ResponseErrorsData.getErrors(context, response.code())
              }
            }
            networkResponse.onResponse(errors, data, pagination)
          }
        })
      } else networkResponse.onResponse(ResponseErrorsData.getNoConnectionError(context), null, null)
    }

  }
}
