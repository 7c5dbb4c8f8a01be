/*
 * Holds an employer record that Gson fills from JSON, and loads that record from the server. The
 * companion's company() builds a "company" request against the user API URLs and checks
 * connectivity. It then enqueues the request on the shared OkHttp client. The callback decodes the
 * body and reads pagination from the headers. It then hands errors, data and pagination to the
 * NetworkResponse in one call for each outcome.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.IOException
import net.pelrorex.PROFILE_CONFIRMED
import net.pelrorex.REST_API_USER_URLS
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

//данные о работодателе
class Company {
  var id: Int = 0
  var name: String = ""   //название компании
  var description: String? = "" //описание компании
  var logo: String? = ""  //логотип компании
  @SerializedName("url_site") var urlSite: String? = ""  //сайт компании
  @SerializedName("phone_confirmed") var phoneConfirmed: Long? = 0  //подтверждение телефона
  @SerializedName("documents_confirmed")
  var documentsConfirmed: PROFILE_CONFIRMED? = PROFILE_CONFIRMED.NOT_CONFIRMED  //подтверждение документов
  var phone: String? = ""
  var rating: Double? = 0.0   //рейтинг компании
  var review: Int? = 0 //количество отзывов
  @SerializedName("address_company") var addressCompany: List<AddressCompany>? = listOf()   //адреса компании

  //возвращаем местонахождение из массива
  val locationItem: String get() {
    val result = ArrayList<String>()
    if(addressCompany != null) {
      for(company in addressCompany!!) {
        if(company.formattedAddress != null) result.add(company.formattedAddress!!)
      }
    }
    return result.joinToString(separator = "\n")
  }

  companion object {

    //загрузка работодателя
    fun company(context: Context, parameters: Map<String, String>?=null, networkResponse: NetworkResponse<Company>) {
      val request = NetworkApp.getRequest(context, "company", REST_API_USER_URLS, parameters, 0)
      // When offline, no call is made, and the caller gets only the no-connection error, with null
      // data and pagination.
      if(NetworkApp.isNetworkAvailable(context)) {
        NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
          override fun onFailure(call: Call?, e: IOException?) {
            Log.e("ResponseErrorsData", "" + e?.message)
            networkResponse.onResponse(ResponseErrorsData.getUnknownError(context), null, null)
          }

          // OkHttp runs this on its own worker thread, so a listener that touches views must
          // switch threads itself.
          override fun onResponse(call: Call?, response: Response?) {
            var errors: ResponseErrors? = null
            var data: Company? = null
            var pagination: NetworkAppPagination? = null
            // A null response, or a successful one with no body, reaches the listener with all
            // three values null.
            response?.let {
              if(it.isSuccessful) {
                it.body()?.let {
                  val mapType = object : TypeToken<Company>() {}.type
                  try {
                    // If parsing fails, data stays null and an unknown error is reported, but
                    // pagination below is still read from the headers.
                    data = Gson().fromJson(it.string(), mapType)
                  } catch (e: Exception) {
                    errors = ResponseErrorsData.getUnknownError(context)
                  }
                  pagination = NetworkAppPagination(response.headers())
                }
              } else {
                val body = response.body()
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
