/**
 * Holds a nullable birthday Long and a params string, and getPostParams returns a new empty map on
 * each call.
 */
class ProfileBirthday (birthday:Long ,var params: String) : ProfileProtocol{
    var birthday: Long? = birthday

    override fun getPostParams(): MutableMap<String, String> {
        return mutableMapOf()
    }
}
