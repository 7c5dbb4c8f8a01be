/*
 * Resolves an action name against a config map into a URL builder, an HTTP method, and auth and
 * pagination flags.
 */
package net.pelrorex.network

import net.pelrorex.REST_API_DOMAIN
import net.pelrorex.REST_API_PROTOCOL

import okhttp3.HttpUrl

class NetworkInfoRequest constructor(action: String, restApi: Map<String, Map<String, Any?>>, page: Int = 0) {
    var url: HttpUrl.Builder
    var method: NetworkMethod
    var pagination: Boolean
    var auth: Boolean

    init {
        var auth: Boolean = false
        var pagination: Boolean = true
        var url: HttpUrl.Builder = HttpUrl.Builder()
        var method: NetworkMethod = NetworkMethod.POST

        // An unknown action leaves an empty builder, POST, pagination on and auth off, and adds no
        // page parameter.
        restApi[action]?.let { api ->
            auth = api["auth"] as? Boolean ?: false
            pagination = api["pagination"] as? Boolean ?: true
            val path = api["url"] as? String
            val methodName = api["method"] as? String

            url = HttpUrl.get("$REST_API_PROTOCOL://$REST_API_DOMAIN").newBuilder()

            if(path != null) {
                url.addPathSegments(path)
            }

            if(pagination) {
                // With the default page of 0, the query gets page=0.
                url.addQueryParameter("page", page.toString())
            }

            if(methodName != null) {
                // Upper-casing maps "get" to GET; any name other than GET, POST or DELETE makes
                // valueOf throw.
                method = NetworkMethod.valueOf(methodName.uppercase())
            }
        }

        this.url = url
        this.method = method
        this.pagination = pagination
        this.auth = auth
    }
}
