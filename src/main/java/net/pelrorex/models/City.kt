package net.pelrorex.models

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import net.pelrorex.LANGUAGE
import net.pelrorex.REST_API_LOCATION_URLS
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Class City
 *
 */
class City : CheckFilterInterface {

    /** ID - Идентификатор города **/
    var id: Int = 0

    /** ID_COUNTRY - Идентификатор страны **/
    @SerializedName("id_country")
    var idCountry: Int = 0

    /** ID_REGION - Идентификатор регина **/
    @SerializedName("id_region")
    var idRegion: Int = 0

    /** LAT - Широта **/
    var lat: Double = 0.0

    /** LON - Долгота **/
    var lon: Double = 0.0

    /** ID_LANGUAGE - Идентификатор языка**/
    @SerializedName("id_language")
    var idLanguage: LANGUAGE = LANGUAGE.EN

    /** CITY - Город**/
    var city: String = ""

    /** SKALA - Размерность**/
    var skala: String = ""

    /** TIMEZONE - Часовой пояс**/
    var timedatazone: String = ""

    companion object {

        /**
         * cities
         *
         * Получить список городов региона.
         *
         * @param context Context
         * @param idRegion String
         * @param networkResponse NetworkResponse<List<City>>
         */
        fun cities(context: Context, idRegion: String, networkResponse: NetworkResponse<List<City>>) {
            // The region id is sent as the "id_region" parameter.
            val params = mapOf(
                "id_region" to idRegion
            )

            val request = NetworkApp.getRequest(
                context,
                "cities",
                REST_API_LOCATION_URLS,
                params,
                0
            )

            // Without a network no request is made. The callback runs at once, on the calling
            // thread, with a no-connection error.
            if (NetworkApp.isNetworkAvailable(context)) {
                // OkHttp runs these callbacks on a background thread. The receiver has to switch
                // threads before touching views.
                NetworkApp.instance.client.newCall(request).enqueue(object : Callback {
                    // A transport failure gives no response. It is reported as an unknown error
                    // with no data or pagination.
                    override fun onFailure(call: Call?, e: IOException?) {
                        Log.e("ResponseErrorsData","${e?.message}")
                        networkResponse.onResponse(ResponseErrorsData.getUnknownError(context),null,null)
                    }
                    override fun onResponse(call: Call?, response: Response?) {
                        // Stays -1 only when response is null.
                        var statusCode: Int = -1
                        var errors: ResponseErrors? = null
                        var data: List<City>? = null
                        var pagination: NetworkAppPagination? = null

                        response?.let {
                            statusCode = it.code()

                            // For a 2xx response the body is parsed as a JSON array of City, and
                            // pagination is read from the headers. Fields missing from the JSON
                            // keep the defaults declared above.
                            if (it.isSuccessful) {
                                it.body()?.let { body ->
                                    val typeData = object : TypeToken<List<City>>() {}.type
                                    try {
                                        data = Gson().fromJson<List<City>>(body.string(), typeData)
                                    } catch (e: Exception) {
                                        errors = ResponseErrorsData.getUnknownError(context)
                                    }
                                    pagination = NetworkAppPagination(it.headers())
                                }
                            } else {
                                // For a non-2xx response the errors are built from the status
                                // code, plus the body text when there is a body.
                                it.body()?.let {
                                    errors = ResponseErrorsData.getErrors(context, statusCode, it.string())
                                } ?:run {
                                    errors = ResponseErrorsData.getErrors(context, statusCode)
                                }
                            }
                        }

                        // Called exactly once per response. On success errors is null; on failure
                        // data and pagination are null. A 2xx response with no body passes all
                        // three as null, and one whose body is not a city list passes the unknown
                        // error with the pagination.
                        networkResponse.onResponse(errors, data, pagination)
                    }
                })

            } else {
                val errors = ResponseErrorsData.getNoConnectionError(context)
                networkResponse.onResponse(errors, null, null)
            }
        }
    }

    /**
     * getFilterTitle
     *
     * @return String
     */
    override fun getFilterTitle(): String {
        // The title is the city name as received from the server.
        return city
    }

    /**
     * getFilterId
     *
     * @return String
     */
    override fun getFilterId(): String {
        return "$id"
    }

}
