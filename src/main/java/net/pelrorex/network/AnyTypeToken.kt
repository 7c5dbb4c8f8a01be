/*
 * Supplies Gson the reflected Type of Any for untyped JSON parsing.
 */
package net.pelrorex.network

import com.google.gson.reflect.TypeToken

open class AnyTypeToken : TypeToken<Any>()
