/**
 * Holds a mutable text value and a params string, and getPostParams returns a new empty map on
 * each call.
 */
class ProfileText (var value:String ,var params: String) : ProfileProtocol{
    override fun getPostParams(): MutableMap<String, String> {
        return mutableMapOf()
    }
}
