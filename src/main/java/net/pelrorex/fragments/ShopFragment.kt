/*
 * Shop tab of the ads screen: supplies the shop filter singleton and the seekers and company
 * viewer fragments that list shop ads.
 */
package net.pelrorex.fragments

import net.pelrorex.TYPE_ADS
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.network.ShopFilter
import net.pelrorex.network.SingletonFilter

class ShopFragment: AdsMainFragment() {

    override var typeAds = TYPE_ADS.SHOP

    override fun getFilters(): SingletonFilter = ShopFilter.getInstance(activity?.applicationContext)

    /**
     * Unchecked generic cast; because of type erasure it is not verified at runtime.
     */
    override fun getSeekersFragment(): AdsMainViewerFragment<AdsItemInterface> =
            ShopSeekersFragment() as AdsMainViewerFragment<AdsItemInterface>

    override fun getCompanyFragment(): AdsMainViewerFragment<AdsItemInterface> =
            ShopCompanyFragment() as AdsMainViewerFragment<AdsItemInterface>
}
