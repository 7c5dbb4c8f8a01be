/*
 * Hooks the travel ad type into the shared ads screen, supplying the seekers list, the company
 * list and the saved travel filter.
 */
package net.pelrorex.fragments

import net.pelrorex.TYPE_ADS
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.network.SingletonFilter
import net.pelrorex.network.TravelFilter

class TravelFragment : AdsMainFragment() {

    override var typeAds = TYPE_ADS.TRAVEL

    /**
     * Because of generic erasure, this cast is not checked at runtime.
     */
    override fun getSeekersFragment() = TravelSeekersFragment() as AdsMainViewerFragment<AdsItemInterface>

    override fun getCompanyFragment() = TravelCompanyFragment() as AdsMainViewerFragment<AdsItemInterface>

    override fun getFilters(): SingletonFilter = TravelFilter.getInstance(activity?.applicationContext)
}
