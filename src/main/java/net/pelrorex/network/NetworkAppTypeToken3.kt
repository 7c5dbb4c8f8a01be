/*
 * Gson type token for untyped Any values.
 */
package net.pelrorex.network

import com.google.gson.reflect.TypeToken

internal class NetworkAppTypeToken3 : TypeToken<Any>()
