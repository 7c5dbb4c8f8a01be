/*
 * HTTP verbs, each carrying its name as a string.
 */
package net.pelrorex.network

enum class NetworkMethod private constructor(val method: String) {
    GET("GET"),
    POST("POST"),
    DELETE("DELETE");
}
