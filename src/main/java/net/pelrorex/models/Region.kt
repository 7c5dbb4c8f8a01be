/*
 * Region holds one region record that Gson fills from the location API, and offers it to filter
 * lists through CheckFilterInterface, with the region name as the title and the numeric id as
 * text. The companion's regions call builds a "regions" request with the country id and checks
 * connectivity before it enqueues the request on NetworkApp's OkHttp client. Every outcome ends in
 * exactly one call to the NetworkResponse callback with errors, list and pagination. For enqueued
 * calls, that callback runs on OkHttp's background thread, not the caller's.
 */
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

class Region : CheckFilterInterface  {

    var id = 0

    @SerializedName("id_country")
    var idCountry = 0

    @SerializedName("id_language")
    var idLanguage : LANGUAGE = LANGUAGE.EN

    var region = ""

    /**
     * Gson keeps this default of 1 when the JSON has no count_city field.
     */
    @SerializedName("count_city")
    var countCity = 1


    override fun getFilterTitle(): String {
        return this.region
    }

    override fun getFilterId(): String {
        // Concatenating with "" turns the int into its decimal text, so 42 becomes "42".
        return "" + this.id
    }

    companion object {

        fun regions(
            context: Context,
            idCountry : String,
            networkResponse: NetworkResponse<List<Region>>
        ) {

            // The country id is the only request parameter, and its key matches the server's
            // id_country field.
            val idCountryData = mapOf("id_country" to idCountry)

            val request = NetworkApp.getRequest(
                context,
                "regions",
                REST_API_LOCATION_URLS,
                idCountryData,
                0
            )

            // When offline, no call is made and the no-connection error is returned at once on the
            // calling thread.
            if (NetworkApp.isNetworkAvailable(context)) {

                NetworkApp.instance.client.newCall(request)
                        .enqueue(object : Callback {
                            // Transport failures such as timeouts or dropped connections become
                            // the generic unknown error with no data.
                            override fun onFailure(call: Call?, e: IOException?) {

                                Log.e("ResponseErrorsData", "" + e?.message)
                                networkResponse.onResponse(
                                    ResponseErrorsData.getUnknownError(context = context),
                                    null,
                                    null)
                            }

                            override fun onResponse(call: Call?, response: Response?) {

                                // All three results start as null, so a null response reports
                                // nothing at all.
                                var regions: List<Region>? = null
                                var errors: ResponseErrors? = null
                                var pagination: NetworkAppPagination? = null

                                if (response != null) {

                                    if (response.isSuccessful) {

                                        // A successful response without a body leaves the list,
                                        // errors and pagination null.
                                        response.body()?.let {
                                            // TypeToken keeps the generic List<Region> type at
                                            // runtime, so Gson builds Region objects instead of
                                            // maps.
                                            val type = object : TypeToken<List<Region>>() {}.type
                                            try {
                                                // Malformed JSON turns into the unknown error
                                                // instead of being thrown out of the callback
                                                // thread.
                                                regions = Gson().fromJson(it.string(), type)
                                            } catch (e: Exception) {
                                                errors = ResponseErrorsData.getUnknownError(context)
                                            }

                                            // Pagination is read from the headers, so it is set
                                            // even if parsing the body failed.
                                            pagination = NetworkAppPagination(response.headers())
                                        }

                                    } else {

                                        // The error body is passed on so that codes 470 and 500
                                        // can show the server's own messages.
                                        response.body()?.let {

                                            errors = ResponseErrorsData.getErrors(
                                                context = context, code = response.code(), jsonErrors = it.string())

                                        } ?: run {
                                            errors = ResponseErrorsData.getErrors(
                                                context = context, code = response.code())
                                        }
                                    }
                                }

                                networkResponse.onResponse(errors, regions, pagination)
                            }
                        })

            } else {

                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context = context),
                    null,
                    null)
            }
        }
    }


}
