/*
 * Callback receiving an error, a result or pagination after a request.
 */
package net.pelrorex.network

import net.pelrorex.models.ResponseErrors

interface NetworkResponse<in T> {
    fun onResponse(error: ResponseErrors?, result: T?, pagination: NetworkAppPagination?)
}
