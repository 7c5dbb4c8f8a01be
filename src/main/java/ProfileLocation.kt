/*
 * Holds a mutable FilterDataLocation, and getPostParams returns a new empty map on each call.
 */
import net.pelrorex.network.FilterDataLocation

class ProfileLocation (var location:FilterDataLocation) : ProfileProtocol{

    override fun getPostParams(): MutableMap<String, String> {
        return mutableMapOf()
    }
}
