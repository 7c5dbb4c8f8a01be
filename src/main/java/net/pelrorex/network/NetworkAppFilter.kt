/*
 * Describes one filter by its kind, request parameter name, label, optional icon, data object and
 * an isSet flag. Resetting clears the flag and delegates to the data object. getIssetFilter picks
 * the active filters from a list, and titleItem lets location data override the label.
 */
package net.pelrorex.network

class NetworkAppFilter {

    enum class TypeFilter {
        GEO_TARGET, MIN_MAX, COUNT, TEXT_SEARCH, GENDER, CATEGORY
    }

    var typeFilter: TypeFilter
    var nameParam: String
    var titleLabel: String
    var icon: Int? = null
    var dataFilter: FilterDataProtocol
    /**
     * Of the code here, only resetFilter writes this flag, and it writes false; getIssetFilter
     * relies on it.
     */
    var isSet: Boolean = false

    constructor(typeFilter: TypeFilter, nameParam: String, titleLabel: String, dataFilter: FilterDataProtocol) {
        this.typeFilter = typeFilter
        this.nameParam = nameParam
        this.titleLabel = titleLabel
        this.dataFilter = dataFilter
    }

    constructor(typeFilter: TypeFilter, nameParam: String, titleLabel: String, dataFilter: FilterDataProtocol, icon: Int) {
        this.typeFilter = typeFilter
        this.nameParam = nameParam
        this.titleLabel = titleLabel
        this.dataFilter = dataFilter
        this.icon = icon
    }

    fun resetFilter() {
        isSet = false
        dataFilter.resetFilter()
    }

    companion object {
        fun getIssetFilter(filters: List<NetworkAppFilter>): List<NetworkAppFilter> {
            // Builds a new list by appending, so input order is kept and an empty or all-unset
            // input yields an empty list.
            var issetFilter = listOf<NetworkAppFilter>()

            filters.forEach { filter ->
                if(filter.isSet) {
                    issetFilter += filter
                }
            }

            return issetFilter
        }
    }

    val titleItem: String
        get() {
            var title = titleLabel
            val filter = dataFilter
            // Only FilterDataLocation replaces the label, using its own title; any other data
            // keeps titleLabel.
            when(filter) {
                is FilterDataLocation -> { title = filter.title }
            }
            return title
        }
}
