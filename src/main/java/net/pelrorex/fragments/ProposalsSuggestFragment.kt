/*
 * Loads the next page of suggestions through SuggestionAds.index, using the same inherited paging,
 * sorting and response state as the request list.
 */
package net.pelrorex.fragments

import net.pelrorex.Proposals
import net.pelrorex.models.SuggestionAds

class ProposalsSuggestFragment : ProposalsViewFragment() {
    override var mType = Proposals.SUGGEST

    override fun getRequest() {
        // Repeated calls during a load, or once no next page exists, do nothing; isLoading is set
        // before the request goes out.
        if (!isLoading) {
            if (mCurrentPagination.isNextPage) {
                isLoading = true
                progressBarVisibility(false)

                val parameters = LinkedHashMap<String, String>()
                // если загрузка начиналась не с первого элемента, то надо передать начальный индекс на сервер
                if(mStartDataPagination != null){
                    parameters["start"] = "" + mStartDataPagination
                }
                // The map keeps insertion order, and sort keys added last win over an equal
                // "start" key.
                parameters.putAll(mSortParameters)
                SuggestionAds.index(context!!, mCurrentPagination.currentPage, parameters, mNetworkResponse)
            }
        }
    }

}
