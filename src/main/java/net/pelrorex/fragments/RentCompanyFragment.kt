/*
 * Shows company rental listings for AdsMainViewerFragment. Pages are fetched through
 * AdsRent.indexCompany with parameters taken from the shared RentFilter singleton, and an item
 * opens in SingleRentFragment. This list offers no add screen and no add button.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.models.AdsRent
import net.pelrorex.network.RentFilter

class RentCompanyFragment : AdsMainViewerFragment<AdsRent>() {
    override var mTypeUser = TYPE_USER_ADS.COMPANY
    override fun getSingleFragment(): Fragment = SingleRentFragment()

    override fun getRequest() {
        if (!isLoading) {
            if (mCurrentPagination.isNextPage) {
                isLoading = true
                progressBarVisibility(false)

                // Starting from the shared rent filter means filter choices made elsewhere apply
                // to this list; start and sort entries are then added to the same map.
                var parameters = RentFilter.getInstance(activity?.applicationContext).getParameters(context)

                // если загрузка начиналась не с первого элемента, то надо передать начальный индекс на сервер
                if(mStartDataPagination != null){
                    parameters["start"] = "" + mStartDataPagination
                }


                // сортировка
                parameters.putAll((mSortParameters))
                // The page number travels as its own argument, while the optional start index and
                // the sort keys go in the parameter map.
                AdsRent.indexCompany(context!!, mCurrentPagination.currentPage, parameters, mNetworkResponse)
            }
        }
    }

    /**
     * Returning null here and false from isButton keeps the company list read-only.
     */
    override fun getAddAdsFragment(): Fragment? = null

    override fun isButton() = false
}
