/*
 * Shows rental listings from users. Pages are fetched through AdsRent.index with parameters from
 * the shared RentFilter, and an item opens in SingleRentFragment. Unlike the company list, it
 * exposes an add button that leads to AddRentFragment.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.models.AdsRent
import net.pelrorex.network.RentFilter

class RentSeekersFragment : AdsMainViewerFragment<AdsRent>() {

    override var mTypeUser = TYPE_USER_ADS.USER

    override fun getAddAdsFragment(): Fragment? = AddRentFragment()

    override fun getSingleFragment(): Fragment =SingleRentFragment()

    override fun getRequest() {
        if (!isLoading) {
            if (mCurrentPagination.isNextPage) {
                isLoading = true
                progressBarVisibility(false)


                // Filter values come from the same RentFilter instance used by the company list,
                // so both tabs query with matching criteria.
                val parameters = RentFilter.getInstance(activity?.applicationContext).getParameters(context)

                // если загрузка начиналась не с первого элемента, то надо передать начальный индекс на сервер
                if(mStartDataPagination != null){
                    parameters["start"] = "" + mStartDataPagination
                }


                // сортировка
                parameters.putAll((mSortParameters))
                // isLoading stays raised after this call, so further getRequest calls are ignored
                // until it is cleared.
                AdsRent.index(context!!, mCurrentPagination.currentPage, parameters, mNetworkResponse)
            }
        }
    }

    /**
     * True here, paired with a non-null getAddAdsFragment, enables adding a rental listing from
     * this tab.
     */
    override fun isButton() = true
}
