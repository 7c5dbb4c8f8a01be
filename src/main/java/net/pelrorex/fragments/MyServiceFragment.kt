/*
 * Fills in the service-ad case of the shared list fragment: its type, the fragments for showing
 * and adding one service ad, and the paged fetch via AdsService.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment

import net.pelrorex.TYPE_ADS
import net.pelrorex.models.AdsService

class MyServiceFragment : MyAdsMainFragment<AdsService>() {

    override fun getTypeAds(): TYPE_ADS {
        return TYPE_ADS.SERVICES
    }

    override fun getRequest() {
        if (!isLoading && mCurrentPagination.isNextPage) {
            // Set before the request is issued, so a call made in the meantime fails the guard
            // above.
            isLoading = true
            progressBarVisibility(false)
            val params = mutableMapOf<String, String>()
            if (mStartDataPagination != null) {
                params["start"] = "" + mStartDataPagination
            }
            //Add Additional sort parameters
            params.putAll(mSortParameters)

            AdsService.ads(
                context!!,
                mCurrentPagination.currentPage,
                params,
                mNetworkResponse
            )
        }
    }

    override fun getSingleFragment(): Fragment {
        return MySingleServicesFragment()
    }

    override fun getAddAdsFragment(): Fragment? {
        return AddServicesFragment()
    }
}
