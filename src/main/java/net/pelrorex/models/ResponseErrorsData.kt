package net.pelrorex.models

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import net.pelrorex.R

/**
 * Shape of the server error body, read by Gson from the JSON key "errors".
 */
class ResponseErrorsData {

    var errors = emptyList<String>()

    companion object {

        /**
         * получение списка ошибок с сервера (ответ с кодом 470 или 500)
         *
         * @param context - контекст
         * @param code - код ответа
         *
         * @see getErrors
         */
        fun getErrors(context : Context, code: Int, jsonErrors: String): ResponseErrors? {

            var responseErrors: ResponseErrors? = null

            // Example: 470 with {"errors":["x"]} gives serverError500 with the description ["x"].
            // An empty or non-JSON body, such as a plain error page, gives an empty description.
            if (code == 500 || code == 470 ) {

                val gson = Gson()
                var responseErrorsData: ResponseErrorsData? = try {
                    gson.fromJson(jsonErrors, ResponseErrorsData::class.java)
                } catch (e: JsonParseException) {
                    null
                }

                responseErrors = getResponseErrors(context = context, code = code, errors = responseErrorsData?.errors ?: emptyList())

            } else {

                responseErrors = getErrors(context = context, code = code)

            }

            return responseErrors
        }

        /**
         * получение ошибки с сервера (ответ с кодом, отличным от 470 и 500)
         *
         * @param code - код ответа
         *
         * @see getErrors
         */
        fun getErrors(context : Context, code: Int): ResponseErrors? {

            // Without a body, 470 and 500 get an empty description list.
            return getResponseErrors(context = context, code = code)
        }

        /**
         * получение ошибки Unknown Error
         *
         * @see getErrors
         */
        fun getUnknownError(context : Context): ResponseErrors? {

            // Used when the call fails before any HTTP code is received.
            val errors = ResponseErrors()

            errors.error = RestApiErrors.serverErrorUnknown
            errors.description = listOf(context.getString(R.string.server_error_unknown_description))
            errors.title = context.getString(R.string.server_error_unknown)

            return errors
        }

        /**
         * получение ошибки No Connection Error
         *
         * @see getErrors
         */
        fun getNoConnectionError(context : Context): ResponseErrors? {

            val errors = ResponseErrors()

            errors.error = RestApiErrors.noInternetConnection
            errors.description = listOf(context.getString(R.string.no_internet_connection_description))
            errors.title = context.getString(R.string.no_internet_connection)

            return errors
        }

        /**
         * получение объекта ResponseErrors (общий метод для разных ответов с бэкенда)
         *
         * @param code - код ответа
         * @param errors - список ошибок с сервера (не обязательное поле, нет может прийти только при ошибках 470 и 500)
         *
         * @see getErrors
         */
        private fun getResponseErrors(context : Context, code : Int, errors: List<String> = emptyList()) : ResponseErrors? {

            var responseErrors : ResponseErrors? = ResponseErrors()

            // Codes 200 through 300 inclusive count as success and give null, which callers treat
            // as no error.
            if (200 > code || 300 < code) {

                // 470 is reported the same way as 500, with the server's own lines.
                if (code == 470) {

                    responseErrors?.error = RestApiErrors.serverError500
                    responseErrors?.description = errors
                    responseErrors?.title = context.getString(R.string.server_error_500)

                } else if (code == 401) {

                    responseErrors?.error = RestApiErrors.serverError401
                    responseErrors?.description = listOf(context.getString(R.string.server_error_401_description))
                    responseErrors?.title = context.getString(R.string.server_error_401)

                } else if (code == 404) {

                    responseErrors?.error = RestApiErrors.serverError404
                    responseErrors?.description = listOf(context.getString(R.string.server_error_404_description))
                    responseErrors?.title = context.getString(R.string.server_error_404)

                } else if (code == 405) {

                    responseErrors?.error = RestApiErrors.serverError405
                    responseErrors?.description = listOf(context.getString(R.string.server_error_405_description))
                    responseErrors?.title = context.getString(R.string.server_error_405)

                } else if (code == 500) {

                    responseErrors?.error = RestApiErrors.serverError500
                    responseErrors?.description = errors
                    responseErrors?.title = context.getString(R.string.server_error_500)

                } else if (code == 502) {

                    responseErrors?.error = RestApiErrors.serverError502
                    responseErrors?.description = listOf(context.getString(R.string.server_error_502_description))
                    responseErrors?.title = context.getString(R.string.server_error_502)

                } else {

                    // Any code not listed here, such as 403 or 503, is shown as technical work.
                    responseErrors?.error = RestApiErrors.serverTechnicalWork
                    responseErrors?.description = listOf(context.getString(R.string.server_technical_work_description))
                    responseErrors?.title = context.getString(R.string.server_technical_work)
                }

            } else {

                responseErrors = null
            }

            return responseErrors
        }
    }

}
