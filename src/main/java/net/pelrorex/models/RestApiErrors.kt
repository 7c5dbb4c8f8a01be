/*
 * Kinds of request failure, mapped from status codes or connection state.
 */
package net.pelrorex.models

enum class RestApiErrors {

    serverError500,
    serverError401,
    serverError404,
    serverError405,
    serverError502,
    serverErrorUnknown,
    serverTechnicalWork,
    noInternetConnection
}
