/*
 * Builds the server addresses the app talks to and describes every REST endpoint it calls.
 * Protocol, host and socket port come from system properties, with a default for each. Every
 * endpoint table maps an action key to a small map holding a relative "url", a lowercase "method",
 * an "auth" flag and a "pagination" flag. getRestAPIUrl joins a protocol, a host and one of those
 * relative urls. All top-level values here are computed once, on first access to any of them, so
 * the system properties must be set before then; later changes are not seen.
 */
package net.pelrorex

/**
 * Holds no state; it only groups the URL helpers in its companion object.
 */
class Constants {
    companion object {
        fun getRestAPIUrl(protocolRestApi: String, domain: String, urlToApi: String) = "$protocolRestApi://$domain/$urlToApi"

        /**
         * Nothing is inserted between host and path, so imgUrl must start with "/": "/img/a.jpg"
         * becomes "<protocol>://<host>/img/a.jpg".
         */
        fun getImgUrl(imgUrl: String) = "$REST_API_PROTOCOL://$REST_API_DOMAIN$imgUrl"

        /**
         * Puts a "thumbnail" directory before the file name. For "/img/ads/a.jpg", name is "a.jpg"
         * and path is "/img/ads", giving "<protocol>://<host>/img/ads/thumbnail/a.jpg". If imgUrl
         * has no "/", both substring calls return the whole string, so "a.jpg" becomes
         * "<protocol>://<host>a.jpg/thumbnail/a.jpg".
         */
        fun getThumbnailUrl(imgUrl: String): String {
            val name = imgUrl.substringAfterLast("/")
            val path = imgUrl.substringBeforeLast("/")
            return "$REST_API_PROTOCOL://$REST_API_DOMAIN$path/thumbnail/$name"
        }
    }
}

val AUTH_TOKEN = "auth_token" // key of the user's authentication token

/**
 * Falls back to "https" when the property is unset. It feeds the image, thumbnail, socket and
 * agreement addresses, but not getRestAPIUrl, which takes its protocol as an argument.
 */
val REST_API_PROTOCOL = System.getProperty("pelrorex.api.protocol") ?: "https"
/**
 * The host, with a port where it has one, is shared by the REST paths, the agreement page and
 * the socket address. The settings pelrorex.api.protocol / pelrorex.api.domain point the app at
 * another server, such as the stand-in in stubs/.
 */
val REST_API_DOMAIN = System.getProperty("pelrorex.api.domain") ?: "api-host.example"
/**
 * Interpolated into every table path below at initialization. Changing it moves all endpoints to
 * the new version together.
 */
val REST_API_VERSION = "v1"

/**
 * A fixed collection name. Unlike the addresses, it does not depend on any server setting.
 */
val FIRESTORE_BUY_COLLECTION = "purchase_consumer"

/**
 * Any port in the host is dropped with substringBefore(':') and replaced by pelrorex.socket.port,
 * or "3000" when that is unset. For example, host "h:8080" with no socket property gives
 * "<protocol>://h:3000/observer". A host without ":" is used unchanged.
 */
val SOCKET_ADDRESS = "$REST_API_PROTOCOL://${REST_API_DOMAIN.substringBefore(':')}:${System.getProperty("pelrorex.socket.port") ?: "3000"}/observer"

/**
 * Uses the host with its port kept. The path is fixed and unversioned.
 */
val REST_API_AGREEMENT_URL = "$REST_API_PROTOCOL://$REST_API_DOMAIN/agreement"

/**
 * Values are typed Any, so callers must cast each entry, for example to String for "url" and to
 * Boolean for "auth" and "pagination". Here the four index and view entries need no token, and
 * every other entry needs one. Only index, index_company and ads are paged. The two view entries
 * are the only GET requests.
 */
val REST_API_RENT_URLS: Map<String, Map<String, Any>> = mapOf(
    "index" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/index",
        "method" to "post",
        "auth" to false,
        "pagination" to true
    ),
    "index_company" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/index_company",
        "method" to "post",
        "auth" to false,
        "pagination" to true
    ),
    "view" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/view",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    ),
    "view_company" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/view_company",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    ),
    "add" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/add",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "add_company" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/add_company",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "ads" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/ads",
        "method" to "post",
        "auth" to true,
        "pagination" to true
    ),
    "ad" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/ad",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "update" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/update",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "delete" to mapOf(
        "url" to "api/$REST_API_VERSION/rent/delete",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    )
)

/**
 * Has the same keys, methods, auth flags and paging flags as the rent table. Only the "shop" path
 * segment differs.
 */
val REST_API_SHOP_URLS: Map<String, Map<String, Any>> = mapOf(
    "index" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/index",
        "method" to "post",
        "auth" to false,
        "pagination" to true
    ),
    "index_company" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/index_company",
        "method" to "post",
        "auth" to false,
        "pagination" to true
    ),
    "view" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/view",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    ),
    "view_company" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/view_company",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    ),
    "add" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/add",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "add_company" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/add_company",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "ads" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/ads",
        "method" to "post",
        "auth" to true,
        "pagination" to true
    ),
    "ad" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/ad",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "update" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/update",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "delete" to mapOf(
        "url" to "api/$REST_API_VERSION/shop/delete",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    )
)

/**
 * Mirrors the rent and shop tables entry for entry, under the "service" path segment.
 */
val REST_API_SERVICE_URLS: Map<String, Map<String, Any>> = mapOf(
    "index" to mapOf(
        "url" to "api/$REST_API_VERSION/service/index",
        "method" to "post",
        "auth" to false,
        "pagination" to true
    ),
    "index_company" to mapOf(
        "url" to "api/$REST_API_VERSION/service/index_company",
        "method" to "post",
        "auth" to false,
        "pagination" to true
    ),
    "view" to mapOf(
        "url" to "api/$REST_API_VERSION/service/view",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    ),
    "view_company" to mapOf(
        "url" to "api/$REST_API_VERSION/service/view_company",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    ),
    "add" to mapOf(
        "url" to "api/$REST_API_VERSION/service/add",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "add_company" to mapOf(
        "url" to "api/$REST_API_VERSION/service/add_company",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "ads" to mapOf(
        "url" to "api/$REST_API_VERSION/service/ads",
        "method" to "post",
        "auth" to true,
        "pagination" to true
    ),
    "ad" to mapOf(
        "url" to "api/$REST_API_VERSION/service/ad",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "update" to mapOf(
        "url" to "api/$REST_API_VERSION/service/update",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "delete" to mapOf(
        "url" to "api/$REST_API_VERSION/service/delete",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    )
)

/**
 * Mirrors the rent table entry for entry, under the "travel" path segment.
 */
val REST_API_TRAVEL_URLS: Map<String, Map<String, Any>> = mapOf(
    "index" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/index",
        "method" to "post",
        "auth" to false,
        "pagination" to true
    ),
    "index_company" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/index_company",
        "method" to "post",
        "auth" to false,
        "pagination" to true
    ),
    "view" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/view",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    ),
    "view_company" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/view_company",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    ),
    "add" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/add",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "add_company" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/add_company",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "ads" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/ads",
        "method" to "post",
        "auth" to true,
        "pagination" to true
    ),
    "ad" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/ad",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "update" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/update",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "delete" to mapOf(
        "url" to "api/$REST_API_VERSION/travel/delete",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    )
)

/**
 * Every entry is a POST and none is paged. Only "user" and "company" can be called without the
 * auth token.
 */
val REST_API_USER_URLS =  mapOf<String, Map<String, Any>>(
    "profile" to mapOf(
        "url" to "api/$REST_API_VERSION/user/profile",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "edit" to mapOf(
        "url" to "api/$REST_API_VERSION/user/edit",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "confirm_phone" to mapOf(
        "url" to "api/$REST_API_VERSION/user/confirm_phone",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "user" to mapOf(
        "url" to "api/$REST_API_VERSION/user/user",
        "method" to "post",
        "auth" to false,
        "pagination" to false
    ),
    "company" to mapOf(
        "url" to "api/$REST_API_VERSION/user/company",
        "method" to "post",
        "auth" to false,
        "pagination" to false
    ),
    "user_info" to mapOf(
        "url" to "api/$REST_API_VERSION/user/user_info",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "proposals_info_clear" to mapOf(
        "url" to "api/$REST_API_VERSION/user/proposals_info_clear",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "messages_info_clear" to mapOf(
        "url" to "api/$REST_API_VERSION/user/messages_info_clear",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    )
)

/**
 * The key "reviews" maps to the path review/user, so the key and the last path segment differ
 * here. Only "add" needs a token.
 */
val REST_API_REVIEW_URLS = mapOf<String, Map<String, Any>>(
    "reviews" to mapOf(
        "url" to "api/$REST_API_VERSION/review/user",
        "method" to "post",
        "auth" to false,
        "pagination" to false
    ),
    "add" to mapOf(
        "url" to "api/$REST_API_VERSION/review/add",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    )
)

/**
 * Three public POST lookups, none paged and none needing a token.
 */
val REST_API_LOCATION_URLS = mapOf<String, Map<String, Any>>(
    "countries" to mapOf(
        "url" to "api/$REST_API_VERSION/location/countries",
        "method" to "post",
        "auth" to false,
        "pagination" to false
    ),
    "regions" to mapOf(
        "url" to "api/$REST_API_VERSION/location/regions",
        "method" to "post",
        "auth" to false,
        "pagination" to false
    ),
    "cities" to mapOf(
        "url" to "api/$REST_API_VERSION/location/cities",
        "method" to "post",
        "auth" to false,
        "pagination" to false
    )
)

/**
 * A single public GET entry, not paged.
 */
val REST_API_CURRENCY_URLS = mapOf<String, Map<String, Any>>(
    "index" to mapOf(
        "url" to "api/$REST_API_VERSION/currency/index",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    )
)

/**
 * Every entry needs the token. Only index and index_request are paged.
 */
val REST_API_SUGGESTION_URLS = mapOf<String, Map<String, Any>>(
    "index" to mapOf(
        "url" to "api/$REST_API_VERSION/suggestion/index",
        "method" to "post",
        "auth" to true,
        "pagination" to true
    ),
    "index_request" to mapOf(
        "url" to "api/$REST_API_VERSION/suggestion/index_request",
        "method" to "post",
        "auth" to true,
        "pagination" to true
    ),
    "accept" to mapOf(
        "url" to "api/$REST_API_VERSION/suggestion/accept",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "cancel" to mapOf(
        "url" to "api/$REST_API_VERSION/suggestion/cancel",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "add" to mapOf(
        "url" to "api/$REST_API_VERSION/suggestion/add",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    )
)

/**
 * Every entry needs the token. The conversation list ("index") and the message list ("messages")
 * are the only paged entries.
 */
val REST_API_MESSAGES_URLS = mapOf<String, Map<String, Any>>(
    "index" to mapOf(
        "url" to "api/$REST_API_VERSION/messages/index",
        "method" to "post",
        "auth" to true,
        "pagination" to true
    ),
    "messages" to mapOf(
        "url" to "api/$REST_API_VERSION/messages/messages",
        "method" to "post",
        "auth" to true,
        "pagination" to true
    ),
    "delete_dialog" to mapOf(
        "url" to "api/$REST_API_VERSION/messages/delete_dialog",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "delete" to mapOf(
        "url" to "api/$REST_API_VERSION/messages/delete",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "send" to mapOf(
        "url" to "api/$REST_API_VERSION/messages/send",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    ),
    "send_new" to mapOf(
        "url" to "api/$REST_API_VERSION/messages/send_new",
        "method" to "post",
        "auth" to true,
        "pagination" to false
    )
)

/**
 * The key "index" points at category/categories, a path outside the shop segment. It is a public
 * GET.
 */
val REST_API_SHOP_CATEGORY_URLS = mapOf<String, Map<String, Any>>(
    "index" to mapOf(
        "url" to "api/$REST_API_VERSION/category/categories",
        "method" to "get",
        "auth" to false,
        "pagination" to false
    )
)
