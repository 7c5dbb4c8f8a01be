/*
 * Error shown to the user: kind, localized title and description lines.
 */
package net.pelrorex.models

import kotlin.collections.emptyList

class ResponseErrors {

    var error : RestApiErrors? = null
    var title : String = ""
    var description = emptyList<String>()

}
