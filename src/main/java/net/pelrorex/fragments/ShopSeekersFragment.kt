/*
 * Loads paged shop ads from individual users with the same request building as the company viewer,
 * but calls AdsShop.index and offers an add-ad screen.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment

import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.models.AdsShop
import net.pelrorex.network.ShopFilter

class ShopSeekersFragment : AdsMainViewerFragment<AdsShop>() {

    override var mTypeUser: TYPE_USER_ADS = TYPE_USER_ADS.USER

    override fun getAddAdsFragment(): Fragment? = AddShopFragment()

    override fun getSingleFragment(): Fragment = SingleShopFragment()

    override fun getRequest() {
        // Skipped while a load is in flight or no next page remains; isLoading is set before
        // sending.
        if (!isLoading && mCurrentPagination.isNextPage) {
            isLoading = true
            progressBarVisibility(false)
            val parameters: MutableMap<String, String> =
                    ShopFilter.getInstance(activity?.applicationContext).getParameters(context)
            if (mStartDataPagination != null) parameters.put("start", mStartDataPagination.toString())
            parameters.putAll(mSortParameters)
            AdsShop.index(context!!,
                    mCurrentPagination.currentPage, parameters, mNetworkResponse)
        }
    }

    /**
     * True here, paired with the non-null AddShopFragment above.
     */
    override fun isButton(): Boolean {
        return true
    }
}
