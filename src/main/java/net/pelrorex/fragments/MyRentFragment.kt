/*
 * Specializes the generic ad list for rent ads: its type, its detail and add screens, and how it
 * fetches a page through AdsRent.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment

import net.pelrorex.TYPE_ADS
import net.pelrorex.models.AdsRent

class MyRentFragment : MyAdsMainFragment<AdsRent>() {

    override fun getTypeAds(): TYPE_ADS {
        return TYPE_ADS.RENT
    }

    override fun getRequest() {
        // Does nothing while a fetch is running or once the pagination reports no next page.
        if (!isLoading && mCurrentPagination.isNextPage) {
            isLoading = true
            progressBarVisibility(false)
            val params = mutableMapOf<String, String>()
            if (mStartDataPagination != null) {
                // Added only when a start offset exists; sort parameters go in after it and would
                // replace a start key they carried.
                params["start"] = "" + mStartDataPagination
            }
            //Add Additional sort parameters
            params.putAll(mSortParameters)

            AdsRent.ads(
                context!!,
                mCurrentPagination.currentPage,
                params,
                mNetworkResponse
            )
        }
    }

    override fun getSingleFragment(): Fragment {
        return MySingleRentFragment()
    }

    override fun getAddAdsFragment(): Fragment? {
        return AddRentFragment()
    }
}
