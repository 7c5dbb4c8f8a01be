/*
 * Shows service listings from users. Pages are fetched through AdsService.index with parameters
 * from the shared ServicesFilter, and an item opens in SingleServicesFragment. An add button leads
 * to AddServicesFragment.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.models.AdsService
import net.pelrorex.network.ServicesFilter

class ServicesSeekersFragment : AdsMainViewerFragment<AdsService>() {
    override var mTypeUser = TYPE_USER_ADS.USER

    override fun getAddAdsFragment(): Fragment? = AddServicesFragment()
    override fun getSingleFragment(): Fragment = SingleServicesFragment()

    override fun getRequest() {
        // The call is skipped while isLoading is true or when the pagination reports no next page;
        // otherwise isLoading is set before the network call.
        if (!isLoading) {
            if (mCurrentPagination.isNextPage) {
                isLoading = true
                progressBarVisibility(false)

                val parameters = ServicesFilter.getInstance(activity?.applicationContext).getParameters(context)

                // если загрузка начиналась не с первого элемента, то надо передать начальный индекс на сервер
                if (mStartDataPagination != null) {
                    // The start index is sent as a decimal string only when loading began past the
                    // first item; a null value leaves the key out.
                    parameters["start"] = "" + mStartDataPagination
                }

                parameters.putAll((mSortParameters))


                // The result arrives through the inherited mNetworkResponse callback rather than
                // as a return value.
                AdsService.index(context!!, mCurrentPagination.currentPage, parameters, mNetworkResponse)
            }
        }
    }

    /**
     * True here, paired with the add fragment above, enables creating a service listing from this
     * tab.
     */
    override fun isButton() = true

}
