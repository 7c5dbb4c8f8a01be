/*
 * Loads paged shop ads posted by companies, building each request from the shop filter parameters,
 * an optional start value and the current sort parameters.
 */
package net.pelrorex.fragments

import android.support.v4.app.Fragment

import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.models.AdsShop
import net.pelrorex.network.ShopFilter

class ShopCompanyFragment: AdsMainViewerFragment<AdsShop>() {

    override var mTypeUser: TYPE_USER_ADS = TYPE_USER_ADS.COMPANY

    override fun getSingleFragment(): Fragment = SingleShopFragment()

    override fun getRequest() {
        // Runs only when no request is in flight and another page exists; setting isLoading first
        // makes later calls return early.
        if (!isLoading && mCurrentPagination.isNextPage) {
            isLoading = true
            progressBarVisibility(false)
            val parameters: MutableMap<String, String> =
                    ShopFilter.getInstance(activity?.applicationContext).getParameters(context)
            if (mStartDataPagination != null) parameters.put("start", mStartDataPagination.toString())
            // Sort entries overwrite any filter or start entry with the same key.
            parameters.putAll(mSortParameters)
            AdsShop.indexCompany(context!!, mCurrentPagination.currentPage, parameters, mNetworkResponse)
        }
    }

    override fun getAddAdsFragment(): Fragment? {
        return null
    }

    override fun isButton(): Boolean {
        return false
    }
}
