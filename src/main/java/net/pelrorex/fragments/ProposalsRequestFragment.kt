/*
 * Loads the next page of proposal requests through SuggestionAds.indexRequest, using the paging,
 * sorting and callback state inherited from ProposalsViewFragment.
 */
package net.pelrorex.fragments

import net.pelrorex.Proposals
import net.pelrorex.models.SuggestionAds

class ProposalsRequestFragment : ProposalsViewFragment() {
    override var mType = Proposals.REQUEST

    override fun getRequest() {

        // Nothing is sent while a load is in flight or after the last page; isLoading is raised
        // before the call so a second trigger is ignored.
        if (!isLoading) {
            if (mCurrentPagination.isNextPage) {
                isLoading = true
                progressBarVisibility(false)

                val parameters = LinkedHashMap<String, String>()
                // если загрузка начиналась не с первого элемента, то надо передать начальный индекс на сервер
                if(mStartDataPagination != null){
                    parameters["start"] = "" + mStartDataPagination
                }
                // Sort entries are merged after "start", so a sort key with the same name would
                // overwrite it.
                parameters.putAll(mSortParameters)
                SuggestionAds.indexRequest(context!!, mCurrentPagination.currentPage, parameters, mNetworkResponse)
            }
        }
    }
}
