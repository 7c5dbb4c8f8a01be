/*
 * Loads company travel ads page by page for the travel screen, using SingleTravelFragment for
 * details and offering neither an add screen nor an add button.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.models.AdsTravel
import net.pelrorex.network.TravelFilter

class TravelCompanyFragment : AdsMainViewerFragment<AdsTravel>() {

    override var mTypeUser = TYPE_USER_ADS.COMPANY

    override fun getSingleFragment(): Fragment {
        return SingleTravelFragment()
    }

    override fun getAddAdsFragment(): Fragment? = null

    override fun isButton(): Boolean {
        return false
    }

    /**
     * Fetches the next page only when idle and more pages remain; filter parameters come first,
     * then the optional "start" anchor, and sort parameters override any keys with the same name.
     */
    override fun getRequest() {
        if (isLoading.not() && mCurrentPagination.isNextPage) {
            isLoading = true
            progressBarVisibility(false)
            val parameters = TravelFilter.getInstance(activity?.applicationContext).getParameters(context)
            if (mStartDataPagination != null)
                parameters["start"] = "$mStartDataPagination"
            parameters.putAll(mSortParameters)
            AdsTravel.indexCompany(context!!, mCurrentPagination.currentPage, parameters, mNetworkResponse)
        }
    }
}
