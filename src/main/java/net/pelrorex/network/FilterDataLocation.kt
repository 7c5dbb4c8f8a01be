/*
 * Holds a three-level location filter of country, region and city, where each level narrows the
 * one above and positions 0, 1 and 2 address them. A list asks per position for a title, value,
 * icon, check type and clear-button state, and countItem grows with the deepest level chosen so
 * the next empty row appears. Clearing a position drops every deeper level too.
 */
package net.pelrorex.network

import android.content.Context
import net.pelrorex.R
import net.pelrorex.fragments.CheckFragment
import net.pelrorex.models.City
import net.pelrorex.models.Country
import net.pelrorex.models.Region

/**
 * Constructor parameters shadow the properties of the same name; init copies them in, so the empty
 * defaults only last until construction ends.
 */
class FilterDataLocation (countryParam: String, regionParam: String, cityParam: String, titleCountry: String, titleRegion: String, titleCity: String): FilterDataProtocol {
    var countryParam: String = ""
    var regionParam: String = ""
    var cityParam: String = ""
    var titleCountry: String = ""
    var titleRegion: String = ""
    var titleCity: String = ""

    var countBlock = 1

    var country: Country? = null

    var region: Region? = null

    var city: City? = null

    /**
     * Label for the next level to pick: titleCountry with nothing chosen, titleRegion once a
     * country is set, and titleCity once a region or city is set.
     */
    val title: String
        get() {
            var title = titleCountry
            if (city != null) {
                title = titleCity
            } else if(region != null) {
                title = titleCity
            } else if(country != null) {
                title = titleRegion
            }

            return title
        }

    init {
        this.countryParam = countryParam
        this.regionParam = regionParam
        this.cityParam = cityParam

        this.titleCountry = titleCountry
        this.titleRegion = titleRegion
        this.titleCity = titleCity
    }

    override fun resetFilter() {
        country = null
        region = null
        city = null
    }

    /**
     * Id of the deepest parent chosen: null with no country, the country's id with only a country,
     * else the region's id even when a city is set; a null filter id becomes "0".
     */
    val idLastObject: String?
        get() {
            if (country == null) {
                return null
            }
            if (region == null) {
                return if (country != null) {
                    country!!.getFilterId() ?: "0"
                } else {
                    "0"
                }
            }
            return if (city == null) {
                if (region != null) {
                    region!!.getFilterId() ?: "0"
                } else {
                    "0"
                }
            } else {
                if (region != null) {
                    region!!.getFilterId() ?: "0"
                } else {
                    "0"
                }
            }
        }

    // Position 1 yields the country id, position 2 the region id
    fun getIdObject(position: Int): String? {
        var id: String? = null
        when (position) {
            1 -> id = if (country != null) {
                country!!.getFilterId()
            } else {
                null
            }
            2 -> id = if (region != null) {
                region!!.getFilterId()
            } else {
                null
            }
        }
        return id
    }

    /**
     * Picks the next level to check in the same way as title: COUNTRY, then REGION after a
     * country, then CITY once a region exists.
     */
    val checkType: CheckFragment.CheckType
        get() {
            if (city != null) {
                return CheckFragment.CheckType.CITY
            }
            return if (region != null) {
                CheckFragment.CheckType.CITY
            } else if (country != null) {
                CheckFragment.CheckType.REGION
            } else {
                CheckFragment.CheckType.COUNTRY
            }
        }

    /**
     * Joins the chosen names with commas, as "A, B, C" for all three; the !! calls assume each
     * parent level is set whenever a deeper one is, and throw otherwise.
     */
    override fun getValue(context: Context): String {
        var value = ""
        if (city != null) {
            value = "" + country!!.country + ", " + region!!.region + ", " + city!!.city
        } else if (region != null) {
            value = "" + country!!.country + ", " + region!!.region
        } else if (country != null) {
            value = "" + country!!.country
        }

        return value
    }

    /**
     * Out-of-range positions fall back to COUNTRY.
     */
    fun getCheckType(position: Int): CheckFragment.CheckType {
        val checkType: CheckFragment.CheckType
        checkType = when (position) {
            2 -> CheckFragment.CheckType.CITY
            1 -> CheckFragment.CheckType.REGION
            0 -> CheckFragment.CheckType.COUNTRY
            else -> CheckFragment.CheckType.COUNTRY
        }
        return checkType
    }

    fun isVisibleClearButton(position: Int): Boolean {
        when (position) {
            0 -> return country != null
            1 -> return region != null
            2 -> return city != null
        }
        return false
    }

    /**
     * Row count: 1 with nothing chosen, 2 with a country, 3 once a region or city is set, so one
     * empty row follows the deepest choice until all three show.
     */
    val countItem: Int
        get() {
            if (city != null) {
                return 3
            }
            return if (region != null) {
                3
            } else if (country != null) {
                2
            } else {
                1
            }
        }

    /**
     * Unknown positions give an empty string.
     */
    fun getTitleValue(position: Int): String {
        var totalField = ""
        when (position) {
            0 -> totalField = titleCountry
            1 -> totalField = titleRegion
            2 -> totalField = titleCity
        }
        return totalField
    }

    fun getValue(context: Context, position: Int): String {
        // Rows with no choice at their level show the filter_undefined resource text.
        var totalField = context.getString(R.string.filter_undefined)
        when (position) {
            0 -> if (country != null) {
                totalField = country!!.country
            }
            1 -> if (region != null) {
                totalField = region!!.region
            }
            2 -> if (city != null) {
                totalField = city!!.city
            }
        }
        return totalField
    }

    /**
     * Clearing a level also clears every level below it, so a city never outlives its region.
     */
    fun resetPosition(position: Int) {
        when (position) {
            0 -> {
                city = null
                region = null
                country = null
            }
            1 -> {
                city = null
                region = null
            }
            2 -> city = null
        }
    }

    /**
     * Position 2 and any other value keep the generic location icon.
     */
    fun getIcon(position: Int): Int {
        var icon = R.drawable.ic_location
        when (position) {
            0 -> icon = R.drawable.ic_travel
            1 -> icon = R.drawable.ic_region_icon
        }
        return icon
    }
}
