/**
 * Contract for profile fields: each implementation supplies a mutable String-to-String map from
 * getPostParams.
 */
interface ProfileProtocol {
    fun getPostParams(): MutableMap<String,String>
}
