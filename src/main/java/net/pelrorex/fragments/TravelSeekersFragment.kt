/*
 * Loads user travel ads page by page for the travel screen, using SingleTravelFragment for
 * details, AddTravelFragment for new ads and showing the add button.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.models.AdsTravel
import net.pelrorex.network.TravelFilter

class TravelSeekersFragment : AdsMainViewerFragment<AdsTravel>() {

    override var mTypeUser = TYPE_USER_ADS.USER

    override fun getSingleFragment(): Fragment {
        return SingleTravelFragment()
    }

    override fun getAddAdsFragment(): Fragment? = AddTravelFragment()

    override fun isButton(): Boolean {
        return true
    }

    /**
     * Same paging rule as the company list: it runs only when idle and another page exists, sort
     * keys override filter keys, and it calls the user index endpoint.
     */
    override fun getRequest() {
        if (isLoading.not() && mCurrentPagination.isNextPage) {
            isLoading = true
            progressBarVisibility(false)
            val parameters = TravelFilter.getInstance(activity?.applicationContext).getParameters(context)
            if (mStartDataPagination != null)
                parameters["start"] = "$mStartDataPagination"
            parameters.putAll(mSortParameters)
            AdsTravel.index(context!!, mCurrentPagination.currentPage, parameters, mNetworkResponse)
        }
    }
}
