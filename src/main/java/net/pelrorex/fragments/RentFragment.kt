/*
 * Rent variant of AdsMainFragment: supplies the seekers and company list fragments, and the
 * RentFilter singleton that both lists read their request parameters from.
 */
package net.pelrorex.fragments

import net.pelrorex.TYPE_ADS
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.network.RentFilter
import net.pelrorex.network.SingletonFilter

class RentFragment : AdsMainFragment() {
    override var typeAds = TYPE_ADS.RENT
    override fun getSeekersFragment(): AdsMainViewerFragment<AdsItemInterface> {
        // The cast widens AdsMainViewerFragment<AdsRent> to the AdsItemInterface form the base
        // expects; because generics are erased, it is unchecked at run time.
        return RentSeekersFragment() as AdsMainViewerFragment<AdsItemInterface>
    }

    override fun getCompanyFragment(): AdsMainViewerFragment<AdsItemInterface> {
        return RentCompanyFragment() as AdsMainViewerFragment<AdsItemInterface>
    }

    override fun getFilters(): SingletonFilter {
        return RentFilter.getInstance(activity?.applicationContext)
    }
}
