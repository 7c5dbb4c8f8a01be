/*
 * Holds one chat message as Gson maps it from the server's JSON, and wraps six message endpoints
 * as companion functions. Each endpoint function builds a request through NetworkApp.getRequest
 * from an action name and REST_API_MESSAGES_URLS, then checks connectivity. It then enqueues the
 * request on the shared OkHttp client and reports errors, parsed data and pagination back through
 * networkResponse.onResponse. On the instance side, getMessageKit turns a parsed message into the
 * chat kit model and calls getSender to build its author from userSend or companySend.
 */
package net.pelrorex.models

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.IOException
import net.pelrorex.Constants
import net.pelrorex.REST_API_MESSAGES_URLS
import net.pelrorex.STATUS_MESSAGE
import net.pelrorex.TYPE_MESSAGE
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.network.NetworkApp
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Every property has an initializer, so the class gets a no-argument constructor; Gson can build
 * it that way and keep the defaults for any key the JSON leaves out.
 */
class Message {
    var type: TYPE_MESSAGE? = null

    /**
     * The server id under the _id key; getMessageKit passes it on unchanged as the kit message id.
     */
    @SerializedName("_id")
    var id: String = ""

    /**
     * The raw server timestamp, or 0 when the key is absent; it is not interpreted here and is
     * only handed to DateInfo.getDateFromServer in getMessageKit.
     */
    @SerializedName("created_at")
    var createdAt: Long = 0

    /**
     * Nullable but defaulted to 0, so a missing key gives 0 while an explicit JSON null gives
     * null; companyId below follows the same rule.
     */
    @SerializedName("user_id")
    var userId: Int? = 0

    @SerializedName("company_id")
    var companyId: Int? = 0

    /**
     * Read from group_id and kept as a string, unlike the numeric user and company ids above.
     */
    @SerializedName("group_id")
    var groupId: String = ""

    /**
     * Body text, mapped by field name; getMessageKit passes it as the text of the kit model.
     */
    var message: String = ""

    /**
     * Enum mapped by field name, with the same rule as type: it is null for an absent key or an
     * unknown constant name.
     */
    var status: STATUS_MESSAGE? = null

    /**
     * Filled from the user key; getSender does not read it and builds the author only from
     * userSend and companySend.
     */
    var user: User? = null

    /**
     * The author when a user sent the message; getSender prefers it over companySend whenever it
     * is non-null.
     */
    @SerializedName("user_send")
    var userSend: User? = null

    var company: Company? = null

    /**
     * The author that getSender uses only when userSend is null.
     */
    @SerializedName("company_send")
    var companySend: Company? = null

    /**
     * All six request helpers share one shape: build the request, check connectivity, enqueue it,
     * then deliver errors, data and pagination. They differ only in the action name, the page
     * argument and the type Gson parses into.
     */
    companion object {
        /**
         * Fetches a page of the conversation list as MessageUserGroup items under the index
         * action. A null page becomes 1 before the request is built, so passing null or leaving
         * the default both ask for the first page.
         */
        fun index(
            context: Context,
            page: Int? = 1,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<List<MessageUserGroup>>
        ) {
            // The request is built before the connectivity check, so getRequest runs even when no
            // call is made afterwards.
            val request = NetworkApp.getRequest(
                context,
                "index",
                REST_API_MESSAGES_URLS,
                parameters,
                page ?: 1
            )
            // When offline, nothing is enqueued and the no-connection error is delivered at once
            // on the caller's thread. Every other outcome arrives later on an OkHttp worker
            // thread, so networkResponse may be called on either kind of thread.
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request)
                    .enqueue(object : Callback {
                        // Covers transport failures where no HTTP response exists, such as
                        // timeouts or refused connections. It logs the exception text and reports
                        // the generic unknown error with null data and null pagination.
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e(
                                "ResponseErrorsData",
                                "${e?.message}"
                            )
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context),
                                null,
                                null
                            )
                        }

                        // All three results start as null and are set only by the branch that
                        // applies; anything left unset is passed on as null.
                        override fun onResponse(call: Call?, response: Response?) {
                            var responseData: List<MessageUserGroup>? = null
                            var responseErrors: ResponseErrors? = null
                            var paginationData: NetworkAppPagination? = null
                            if (response != null) {
                                if (response.isSuccessful) {
                                    // string() reads and consumes the whole body stream, so each
                                    // branch reads the body at most once.
                                    response.body()?.let {
                                        // The anonymous TypeToken subclass keeps the generic
                                        // element type that erasure would otherwise drop, so Gson
                                        // builds MessageUserGroup objects instead of untyped maps.
                                        val type = object :
                                            TypeToken<List<MessageUserGroup>>() {}.type
                                        try {
                                            // Malformed JSON, or JSON of the wrong shape, throws
                                            // here; the catch turns it into the unknown error and
                                            // leaves responseData null.
                                            responseData = Gson().fromJson(it.string(), type)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        // Pagination is read from the headers even when parsing
                                        // failed, so a caller can receive an error and pagination
                                        // data in the same call.
                                        paginationData =
                                            NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    // For a non-2xx status, errors are built from the status code
                                    // and the body text. If the body is null, or this call itself
                                    // returns null, the elvis falls back to the code-only overload
                                    // below.
                                    responseErrors = response.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code(),
                                            it.string()
                                        )
                                    } ?: kotlin.run {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code()
                                        )
                                    }
                                }
                            }
                            // Reached on every path through onResponse. For example, a 2xx status
                            // with a null body skips the let block, so all three arguments are
                            // null.
                            networkResponse.onResponse(
                                responseErrors,
                                responseData,
                                paginationData
                            )
                        }

                    })
            } else {
                // The offline path: the no-connection error is reported synchronously, with no
                // request sent.
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context),
                    null,
                    null
                )
            }
        }

        /**
         * Follows the same flow as index under the messages action, but parses a page of Message
         * objects; the same null-to-1 page rule applies.
         */
        fun messages(
            context: Context,
            page: Int? = 1,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<List<Message>>
        ) {
            val request = NetworkApp.getRequest(
                context,
                "messages",
                REST_API_MESSAGES_URLS,
                parameters,
                page ?: 1
            )
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e(
                                "ResponseErrorsData",
                                "${e?.message}"
                            )
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context),
                                null,
                                null
                            )
                        }

                        override fun onResponse(call: Call?, response: Response?) {
                            var responseData: List<Message>? = null
                            var responseErrors: ResponseErrors? = null
                            var paginationData: NetworkAppPagination? = null
                            if (response != null) {
                                if (response.isSuccessful) {
                                    response.body()?.let {
                                        // The type token for List<Message>, so each element gets
                                        // this class's @SerializedName mapping.
                                        val type =
                                            object : TypeToken<List<Message>>() {}.type
                                        try {
                                            responseData = Gson().fromJson(it.string(), type)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        // As in index, pagination comes from the headers whether
                                        // or not the body parsed.
                                        paginationData =
                                            NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    responseErrors = response.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code(),
                                            it.string()
                                        )
                                    } ?: kotlin.run {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code()
                                        )
                                    }
                                }
                            }
                            networkResponse.onResponse(
                                responseErrors,
                                responseData,
                                paginationData
                            )
                        }

                    })
            } else {
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context),
                    null,
                    null
                )
            }
        }

        /**
         * Sends the delete_dialog action and parses the reply as a single ResponseResult. What to
         * delete travels only in parameters, so a null map sends no identifying values.
         */
        fun deleteDialog(
            context: Context,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<ResponseResult>
        ) {
            // Passes a fixed 0 as the page argument instead of a caller value; what 0 means is
            // left to getRequest.
            val request = NetworkApp.getRequest(
                context,
                "delete_dialog",
                REST_API_MESSAGES_URLS,
                parameters,
                0
            )
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e(
                                "ResponseErrorsData",
                                "${e?.message}"
                            )
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context),
                                null,
                                null
                            )
                        }

                        // Same branching as the list calls, but the success type is a single
                        // ResponseResult rather than a list.
                        override fun onResponse(call: Call?, response: Response?) {
                            var responseData: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var paginationData: NetworkAppPagination? = null
                            if (response != null) {
                                if (response.isSuccessful) {
                                    response.body()?.let {
                                        val type = object :
                                            TypeToken<ResponseResult>() {}.type
                                        try {
                                            responseData = Gson().fromJson(it.string(), type)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        // Pagination is still built from the headers although the
                                        // result is a single object, so a 2xx reply with a body
                                        // always carries a non-null pagination value.
                                        paginationData =
                                            NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    responseErrors = response.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code(),
                                            it.string()
                                        )
                                    } ?: kotlin.run {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code()
                                        )
                                    }
                                }
                            }
                            networkResponse.onResponse(
                                responseErrors,
                                responseData,
                                paginationData
                            )
                        }

                    })
            } else {
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context),
                    null,
                    null
                )
            }
        }

        /**
         * Follows the same flow as deleteDialog under the delete action, with the same fixed page
         * 0 and the same ResponseResult parsing.
         */
        fun delete(
            context: Context,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<ResponseResult>
        ) {
            // The action string is the only difference in the request from deleteDialog;
            // everything else is taken from parameters.
            val request = NetworkApp.getRequest(
                context,
                "delete",
                REST_API_MESSAGES_URLS,
                parameters,
                0
            )
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e(
                                "ResponseErrorsData",
                                "${e?.message}"
                            )
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context),
                                null,
                                null
                            )
                        }

                        override fun onResponse(call: Call?, response: Response?) {
                            var responseData: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var paginationData: NetworkAppPagination? = null
                            if (response != null) {
                                if (response.isSuccessful) {
                                    response.body()?.let {
                                        val type = object :
                                            TypeToken<ResponseResult>() {}.type
                                        try {
                                            responseData = Gson().fromJson(it.string(), type)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        paginationData =
                                            NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    responseErrors = response.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code(),
                                            it.string()
                                        )
                                    } ?: kotlin.run {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code()
                                        )
                                    }
                                }
                            }
                            networkResponse.onResponse(
                                responseErrors,
                                responseData,
                                paginationData
                            )
                        }

                    })
            } else {
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context),
                    null,
                    null
                )
            }
        }

        /**
         * Sends the send action with the message fields in parameters and returns a
         * ResponseResult; the flow matches delete.
         */
        fun send(
            context: Context,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<ResponseResult>
        ) {
            val request = NetworkApp.getRequest(
                context,
                "send",
                REST_API_MESSAGES_URLS,
                parameters,
                0
            )
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e(
                                "ResponseErrorsData",
                                "${e?.message}"
                            )
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context),
                                null,
                                null
                            )
                        }

                        override fun onResponse(call: Call?, response: Response?) {
                            var responseData: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var paginationData: NetworkAppPagination? = null
                            if (response != null) {
                                if (response.isSuccessful) {
                                    response.body()?.let {
                                        val type = object :
                                            TypeToken<ResponseResult>() {}.type
                                        try {
                                            responseData = Gson().fromJson(it.string(), type)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        paginationData =
                                            NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    // A server rejection of the send, such as a validation error,
                                    // arrives here as a non-2xx code, not through onFailure.
                                    responseErrors = response.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code(),
                                            it.string()
                                        )
                                    } ?: kotlin.run {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code()
                                        )
                                    }
                                }
                            }
                            networkResponse.onResponse(
                                responseErrors,
                                responseData,
                                paginationData
                            )
                        }
                    })
            } else {
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context),
                    null,
                    null
                )
            }
        }

        /**
         * Follows the same flow as send but under the send_new action name; that string is the
         * only difference between the two requests.
         */
        fun sendNew(
            context: Context,
            parameters: Map<String, String>? = null,
            networkResponse: NetworkResponse<ResponseResult>
        ) {
            val request = NetworkApp.getRequest(
                context,
                "send_new",
                REST_API_MESSAGES_URLS,
                parameters,
                0
            )
            if (NetworkApp.isNetworkAvailable(context)) {
                NetworkApp.instance.client.newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call?, e: IOException?) {
                            Log.e(
                                "ResponseErrorsData",
                                "${e?.message}"
                            )
                            networkResponse.onResponse(
                                ResponseErrorsData.getUnknownError(context),
                                null,
                                null
                            )
                        }

                        override fun onResponse(call: Call?, response: Response?) {
                            var responseData: ResponseResult? = null
                            var responseErrors: ResponseErrors? = null
                            var paginationData: NetworkAppPagination? = null
                            if (response != null) {
                                if (response.isSuccessful) {
                                    response.body()?.let {
                                        val type = object :
                                            TypeToken<ResponseResult>() {}.type
                                        try {
                                            responseData = Gson().fromJson(it.string(), type)
                                        } catch (e: Exception) {
                                            responseErrors = ResponseErrorsData.getUnknownError(context)
                                        }
                                        paginationData =
                                            NetworkAppPagination(response.headers())
                                    }
                                } else {
                                    responseErrors = response.body()?.let {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code(),
                                            it.string()
                                        )
                                    } ?: kotlin.run {
                                        ResponseErrorsData.getErrors(
                                            context,
                                            response.code()
                                        )
                                    }
                                }
                            }
                            networkResponse.onResponse(
                                responseErrors,
                                responseData,
                                paginationData
                            )
                        }
                    })
            } else {
                // The offline path for sendNew: the no-connection error is reported synchronously,
                // and nothing is enqueued.
                networkResponse.onResponse(
                    ResponseErrorsData.getNoConnectionError(context),
                    null,
                    null
                )
            }
        }
    }

    /**
     * Builds the chat kit model, with the created time converted through DateInfo and the author
     * taken from getSender.
     */
    fun getMessageKit(): MessageToKit {
        // Arguments go in the order id, date, author, text. The author is rebuilt by getSender on
        // each call, so changes to userSend or companySend show up the next time.
        return MessageToKit(
            id,
            DateInfo.getDateFromServer(createdAt),
            getSender(),
            message
        )
    }

    // Sender id is "<id>_<type>", where type tells a user from a company
    fun getSender(): MessageUserToKit {
        // Starts as an author with three empty strings, which is what comes back when neither
        // userSend nor companySend is set.
        var resMessageUserToKit = MessageUserToKit(
            "",
            "",
            ""
        )
        // The let lambda ends in an assignment, so it yields Unit and never null; the elvis branch
        // below runs only when userSend itself is null.
        userSend?.let {
            var photo = ""
            // The photo stays empty when the user has none; otherwise it is the thumbnail URL from
            // Constants.getThumbnailUrl.
            it.photo?.let { photoProfile ->
                photo = Constants.getThumbnailUrl(photoProfile)
            }
            // The name is firstname and surname joined by one space. For example, a user with id
            // 42 gets the id 42, an underscore, then TYPE_USER_ADS.USER.user.
            resMessageUserToKit = MessageUserToKit(
                "${it.id}_${TYPE_USER_ADS.USER.user}",
                "${it.firstname} ${it.surname}",
                photo
            )
        } ?: kotlin.run {
            companySend?.let {
                var photo = ""
                // The inner it shadows the company and refers to the logo; a null logo leaves
                // photo empty.
                it.logo?.let {
                    photo = Constants.getThumbnailUrl(it)
                }
                // Company authors use the company name alone and the COMPANY suffix, so a user and
                // a company that share a numeric id still get different sender ids.
                resMessageUserToKit = MessageUserToKit(
                    "${it.id}_${TYPE_USER_ADS.COMPANY.user}",
                    it.name,
                    photo
                )
            }
        }
        // Always non-null; callers tell a missing author apart by its empty id.
        return resMessageUserToKit
    }

}
