/*
 * Holds page counters and a server time read from response headers; isNextPage tells whether
 * another page can be requested.
 */
package net.pelrorex.network

import okhttp3.Headers

class NetworkAppPagination (
        var totalCount: Int = 1,
        var perPage: Int = 1,
        var currentPage: Int = 1,
        var pageCount: Int = 2,
        var dateServer: Long = 0
) {

    // Reads the pagination headers, falling back to their lower-case names
    constructor(responseHeaders: Headers?): this() {
        // Locals stay null for absent headers so the defaults set by this() survive; a header
        // value that is not a number makes toInt or toLong throw.
        var currentPage: Int? = null
        var perPage: Int? = null
        var totalCount: Int? = null
        var pageCount: Int? = null
        var dateServer: Long? = null

        if(responseHeaders != null) {
            currentPage = (responseHeaders["X-Pagination-Current-Page"] ?: responseHeaders["x-pagination-current-page"])?.toInt()
            perPage = (responseHeaders["X-Pagination-Per-Page"] ?: responseHeaders["x-pagination-per-page"])?.toInt()
            totalCount = (responseHeaders["X-Pagination-Total-Count"] ?: responseHeaders["x-pagination-total-count"])?.toInt()
            pageCount = (responseHeaders["X-Pagination-Page-Count"] ?: responseHeaders["x-pagination-page-count"])?.toInt()
            dateServer = (responseHeaders["X-Date-Server"] ?: responseHeaders["x-date-server"])?.toLong()
        }

        if (currentPage != null) this.currentPage = currentPage
        if (perPage != null) this.perPage = perPage
        if (totalCount != null) this.totalCount = totalCount
        if (pageCount != null) this.pageCount = pageCount
        if (dateServer != null) this.dateServer = dateServer
    }

    /**
     * True while currentPage does not exceed pageCount: with no headers the defaults give 1 <= 2,
     * so true; current 3 of 3 gives true and current 4 of 3 gives false.
     */
    val isNextPage: Boolean
        get() = currentPage <= pageCount
}
