/*
 * Services variant of AdsMainFragment: supplies the seekers and company list fragments, and the
 * ServicesFilter singleton that both lists read their request parameters from.
 */
package net.pelrorex.fragments

import net.pelrorex.TYPE_ADS
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.network.ServicesFilter
import net.pelrorex.network.SingletonFilter

class ServicesFragment : AdsMainFragment() {
    override var typeAds = TYPE_ADS.SERVICES
    override fun getSeekersFragment(): AdsMainViewerFragment<AdsItemInterface> {
        // Unchecked widening of AdsMainViewerFragment<AdsService> to the AdsItemInterface type the
        // base class declares; erased generics mean no element check happens here.
        return ServicesSeekersFragment() as AdsMainViewerFragment<AdsItemInterface>
    }

    override fun getCompanyFragment(): AdsMainViewerFragment<AdsItemInterface> {
        return ServicesCompanyFragment() as AdsMainViewerFragment<AdsItemInterface>
    }

    override fun getFilters(): SingletonFilter {
        return ServicesFilter.getInstance(activity?.applicationContext)
    }
}
