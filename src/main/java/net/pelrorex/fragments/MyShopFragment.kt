/*
 * Ties the shared list fragment to shop ads: type SHOP, the single-item and add-item screens, and
 * page loading through AdsShop.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment

import net.pelrorex.TYPE_ADS
import net.pelrorex.models.AdsShop

class MyShopFragment : MyAdsMainFragment<AdsShop>() {

    override fun getTypeAds(): TYPE_ADS {
        return TYPE_ADS.SHOP
    }

    override fun getRequest() {
        // Fetches only when idle and another page is available; the current page number and the
        // mNetworkResponse callback go to AdsShop.ads.
        if (!isLoading && mCurrentPagination.isNextPage) {
            isLoading = true
            progressBarVisibility(false)
            val params = mutableMapOf<String, String>()
            // No start entry is sent when no start value is stored.
            if (mStartDataPagination != null) {
                params["start"] = "" + mStartDataPagination
            }
            //Add Additional sort parameters
            params.putAll(mSortParameters)

            AdsShop.ads(
                context!!,
                mCurrentPagination.currentPage,
                params,
                mNetworkResponse
            )
        }
    }

    override fun getSingleFragment(): Fragment {
        return MySingleShopFragment()
    }

    override fun getAddAdsFragment(): Fragment? {
        return AddShopFragment()
    }
}
