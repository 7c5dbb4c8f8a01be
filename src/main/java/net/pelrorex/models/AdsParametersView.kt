/*
 * Implemented by models that can list their parameters, and needs a Context to build them.
 */
package net.pelrorex.models

import android.content.Context

interface AdsParametersView {

    fun getParams(context: Context) : List<AdsParameter>
}
