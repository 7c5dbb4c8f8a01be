package net.pelrorex

class Constants {
    companion object {
        /**
         * Joins the parts with "://" and "/", so domain and urlToApi should not carry their own
         * separators.
         */
        fun getRestAPIUrl(protocolRestApi: String, domain: String, urlToApi: String) = "$protocolRestApi://$domain/$urlToApi"

        fun getImgUrl(imgUrl: String) = "$REST_API_PROTOCOL://$REST_API_DOMAIN$imgUrl"

        /**
         * "/img/a.png" gives "…/img/thumbnail/a.png"; without any "/", both parts are the whole
         * string.
         */
        fun getThumbnailUrl(imgUrl: String): String {
            val name = imgUrl.substringAfterLast("/")
            val path = imgUrl.substringBeforeLast("/")
            return "$REST_API_PROTOCOL://$REST_API_DOMAIN$path/thumbnail/$name"
        }
    }
}
