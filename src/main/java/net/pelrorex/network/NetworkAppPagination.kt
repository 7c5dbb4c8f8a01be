package net.pelrorex.network

import okhttp3.Headers

/**
 * The defaults apply whenever a header is missing. With no headers, currentPage 1 <= pageCount 2,
 * so isNextPage is true.
 */
class NetworkAppPagination (
        var totalCount: Int = 1,
        var perPage: Int = 1,
        var currentPage: Int = 1,
        var pageCount: Int = 2,
        var dateServer: Long = 0
) {

    // Reads the pagination headers, falling back to their lower-case names
    constructor(responseHeaders: Headers?): this() {
        var pcurrentPage: Int? = null
        var pperPage: Int? = null
        var ptotalCount: Int? = null
        var ppageCount: Int? = null
        var pdateServer: Long? = null

        if(responseHeaders != null) {
            // A value that is not a number throws NumberFormatException.
            pcurrentPage = (responseHeaders["X-Pagination-Current-Page"] ?: responseHeaders["x-pagination-current-page"])?.toInt()
            pperPage = (responseHeaders["X-Pagination-Per-Page"] ?: responseHeaders["x-pagination-per-page"])?.toInt()
            ptotalCount = (responseHeaders["X-Pagination-Total-Count"] ?: responseHeaders["x-pagination-total-count"])?.toInt()
            ppageCount = (responseHeaders["X-Pagination-Page-Count"] ?: responseHeaders["x-pagination-page-count"])?.toInt()
            pdateServer = (responseHeaders["X-Date-Server"] ?: responseHeaders["x-date-server"])?.toLong()
        }

        // Each field is overwritten only when its header was present and parsed.
        if (pcurrentPage != null) this.currentPage = pcurrentPage
        if (pperPage != null) this.perPage = pperPage
        if (ptotalCount != null) this.totalCount = ptotalCount
        if (ppageCount != null) this.pageCount = ppageCount
        if (pdateServer != null) this.dateServer = pdateServer
    }

    val isNextPage: Boolean
        @JvmName("nextPage") get() = currentPage <= pageCount
    fun isNextPage() = isNextPage
}
