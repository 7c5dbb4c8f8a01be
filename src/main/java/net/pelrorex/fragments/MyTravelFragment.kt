/*
 * Adapts MyAdsMainFragment to travel ads. It supplies the TRAVEL type, AddTravelFragment for
 * adding an ad, MySingleTravelFragment for viewing one, and a paged list request.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment
import net.pelrorex.TYPE_ADS
import net.pelrorex.models.AdsTravel

class MyTravelFragment : MyAdsMainFragment<AdsTravel>() {

    override fun getAddAdsFragment(): Fragment? {
        return AddTravelFragment()
    }

    override fun getTypeAds(): TYPE_ADS {
        return TYPE_ADS.TRAVEL
    }

    override fun getRequest() {
        // A page is fetched only when no load is running and the pagination reports another page.
        // start is sent only if mStartDataPagination is set. Sort keys added afterwards overwrite
        // any key with the same name.
        if (!isLoading && mCurrentPagination.isNextPage) {
            isLoading = true
            progressBarVisibility(false)
            val queries = mutableMapOf<String, String>()
            if (mStartDataPagination != null) queries.put("start", "$mStartDataPagination")
            queries.putAll(mSortParameters)
            AdsTravel.ads(context!!, mCurrentPagination.currentPage, queries, mNetworkResponse)
        }
    }

    override fun getSingleFragment(): Fragment {
        return MySingleTravelFragment()
    }

}
