/*
 * Describes a country that can appear as a filter option, and loads the country list from the
 * location API. countries() sends a "countries" request with no parameters when the network is
 * available. Otherwise it reports a no-connection error at once. The OkHttp callback turns a
 * transport failure into an unknown error and decodes a successful body as a list. A non-success
 * code and its body are mapped through ResponseErrorsData.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.IOException
import net.pelrorex.CURRENCY
import net.pelrorex.LANGUAGE
import net.pelrorex.REST_API_LOCATION_URLS
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

//список стран
class Country: CheckFilterInterface {
  var id: Int=0  //id
  var country: String="" //название страны
  @SerializedName("id_language") var idLanguage: LANGUAGE = LANGUAGE.EN  //код языка
  var currency: CURRENCY = CURRENCY.USD  //код валюты
  @SerializedName("currency_name") var currencyName: String=""  //название валюты
  @SerializedName("phone_code") var phoneCode: String="" //код телефона
  @SerializedName("languages_code") var languagesCode: String="" //код языка

  override fun getFilterTitle(): String = country
  /**
   * Filters identify a country by its numeric id as text, so id 7 becomes "7".
   */
  override fun getFilterId(): String = "" + id

  companion object {

    //список стран
    fun countries(context: Context, networkResponse: NetworkResponse<List<Country>>) {
      val request = NetworkApp.getRequest(context, "countries", REST_API_LOCATION_URLS, null, 0)
      if(NetworkApp.isNetworkAvailable(context)) {
        NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
          override fun onFailure(call: Call?, e: IOException?) {
            Log.e("ResponseErrorsData", "" + e?.message)
            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
          }

          override fun onResponse(call: Call?, response: Response?) {
            var errors: ResponseErrors? = null
            var data: List<Country>? = null
            var pagination: NetworkAppPagination? = null
            response?.let {
              if(it.isSuccessful) {
                it.body()?.let {
                  // A TypeToken keeps the List<Country> element type, which erasure would
                  // otherwise lose, so Gson builds Country objects.
                  val mapType = object : TypeToken<List<Country>>() {}.type
                  try {
                    data = Gson().fromJson(it.string(), mapType)
                  } catch (e: Exception) {
                    errors = ResponseErrorsData.getUnknownError(context)
                  }
                  // Headers are parsed for pagination whenever a body exists, even when decoding
                  // failed.
                  pagination = NetworkAppPagination(response.headers())
                }
              } else {
                val body = response.body()
                // The error body is read only here. Without a body, ResponseErrorsData gets just
                // the status code.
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
