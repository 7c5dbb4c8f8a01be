/*
 * Supplies the Gson type for Any, which yields generic maps, lists and primitives.
 */
package net.pelrorex.network

import com.google.gson.reflect.TypeToken

class GetRequestDataCallback3Type : TypeToken<Any>() {
}
