/*
 * Base fragment that shows a paged list of ads in a RecyclerView. It loads the next page when the
 * adapter reaches its last element, and it starts over when the user sorts, filters, searches,
 * swipes to refresh or retries. The subclass builds the request in getRequest, and each reply goes
 * through mNetworkResponse. The reply is appended with onUploadData, moves the pagination forward
 * and can switch the LoadingView to an error or empty state. In onActivityCreated the fragment
 * registers sort, filter and search listeners on its parent, so the parent must be an
 * AdsMainFragment.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.fragment_ads_main_viewer.*
import net.pelrorex.R
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.activities.AdsActivity
import net.pelrorex.adapters.MainAdsAdapter
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.models.ResponseErrors
import net.pelrorex.network.FilterDataSearchText
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView

/**
 * T is the item type that the subclass's request returns. Items are kept as AdsItemInterface in
 * mList, so the adapter works with a single list type.
 */
abstract class AdsMainViewerFragment<T : AdsItemInterface> : Fragment() {


    companion object {

        /**
         * These bundle keys carry the user type, ad type and item id to the single-ad fragment
         * opened in mOnAdsListListener.onClick.
         */
        val idAdsBundle = "id_ads_bundle"
        val typeAdsBundle = "type_ads_bundle"
        val typeUserBundle = "type_user_bundle"

    }

    var isAddLast = false
    /**
     * Debounces search input. Each text change cancels pending callbacks, so only text left
     * unchanged for 1000 ms is applied.
     */
    var mHandler: Handler? = Handler()
    var mLoadingView: LoadingView? = null
    var isLoading = false
    /**
     * Set by reloadData when isLoading is true, and consumed at the end of onResponse to run that
     * reload.
     */
    var isWaitUpdate = false


    //Параметры

    var mList: MutableList<AdsItemInterface> = mutableListOf()
    /**
     * Created in onCreate over mList. After every page its ads are pointed back at mList.
     */
    var mAdapter: MainAdsAdapter? = null
    /**
     * Holds the last reply's pagination with currentPage moved forward by one, so it names the
     * next page. reloadData replaces it with a fresh instance.
     */
    var mCurrentPagination: NetworkAppPagination = NetworkAppPagination()
    /**
     * Taken only from the first reply after a reload; later pages do not overwrite it.
     */
    var mStartDataPagination: Long? = null
    /**
     * mOnSortListener replaces the whole map with a single sort key.
     */
    var mSortParameters: MutableMap<String, String> = mutableMapOf()

    /**
     * Passed to the single-ad fragment under typeUserBundle.
     */
    abstract var mTypeUser: TYPE_USER_ADS

    /**
     * Decides whether buttonAdd is shown.
     */
    abstract fun isButton(): Boolean

    /**
     * If this returns null, the add button does nothing, even for a signed-in user.
     */
    abstract fun getAddAdsFragment(): Fragment?

    abstract fun getSingleFragment(): Fragment

    /**
     * Called by reloadData for the first page and by onLastElement for each following page.
     */
    abstract fun getRequest()


    /**
     * UI work in this callback is posted through runOnUiThread. A result and an error are checked
     * separately, so one call can handle both.
     */
    val mNetworkResponse: NetworkResponse<List<T>> = object : NetworkResponse<List<T>> {

        override fun onResponse(
            error: ResponseErrors?,
            result: List<T>?,
            pagination: NetworkAppPagination?
        ) {

            if (result != null) {

                pagination?.let {

                    mCurrentPagination = it
                    // Example: a reply whose pagination has currentPage 1 is stored as 2, ready
                    // for the next request.
                    mCurrentPagination.currentPage++

                    if (mStartDataPagination == null) {
                        mStartDataPagination = pagination.dateServer
                    }

                }
                onUploadData(result.toMutableList())

            }


            if (error != null) {

                activity?.runOnUiThread {

                    mLoadingView?.errorView(error.title, error.description.joinToString("\n"))?.visibleBlock()
                    isLoading = false


                }

            }


            // The progress bar is hidden after every reply, whatever the outcome.
            progressBarVisibility(true)

            // A reload asked for while this page was loading starts once the page is handled.
            activity?.runOnUiThread {
                if (isWaitUpdate) {
                    isWaitUpdate = false
                    reloadData()
                }
            }


            // Reads the pagination just stored. If the reply carried none, the earlier value is
            // used.
            if (mCurrentPagination.totalCount == 0) {

                activity?.runOnUiThread {

                    mLoadingView?.emptyView()?.visibleBlock()
                    isLoading = false


                }

            }

        }

    }


    /**
     * Passing true hides the bar and false shows it. An IllegalStateException from the view lookup
     * is caught and ignored.
     */
    fun progressBarVisibility(isHidden: Boolean) {

        activity?.runOnUiThread {

            try {
                if (isHidden) {
                    progressBar?.visibility = View.GONE
                } else {
                    progressBar?.visibility = View.VISIBLE
                }
            } catch (e: java.lang.IllegalStateException) {
            }
        }


    }

    /**
     * Resets the pagination, the loading view, the list and the adapter on the UI thread, then
     * asks for the first page again.
     */
    fun reloadData() {

        activity?.runOnUiThread {

            mStartDataPagination = null
            mCurrentPagination = NetworkAppPagination()

            mLoadingView?.goneBlock()

            mList.clear()

            // The adapter is emptied here. onUploadData points it back at mList when the first
            // page arrives.
            mAdapter?.ads = emptyList()
            mAdapter?.notifyDataSetChanged()

            // A page still loading would skip this request, so the reload waits for its reply.
            if (isLoading) isWaitUpdate = true
            getRequest()
        }

    }


    /**
     * Appends the page to mList, refreshes the whole adapter and clears isLoading.
     */
    fun onUploadData(list: List<AdsItemInterface>, isNewList: Boolean = false) {

        activity?.runOnUiThread {

            mList.addAll(list)

            mAdapter?.ads = mList
            mAdapter?.notifyDataSetChanged()

            isLoading = false

        }
    }

    var mOnClickListener: View.OnClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Built before the view exists. The !! requires the fragment to be attached to a context.
        mAdapter = MainAdsAdapter(mList, context!!)
        mAdapter?.setOnAdsListListener(mOnAdsListListener)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.fragment_ads_main_viewer, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        contentList.adapter = mAdapter
        contentList.setHasFixedSize(true)
        contentList.layoutManager = LinearLayoutManager(context)

        if (mOnClickListener != null) {
            buttonAdd.setOnClickListener(mOnClickListener)
        }

        if (isButton()) {
            buttonAdd.visibility = View.VISIBLE
        } else {
            buttonAdd.visibility = View.GONE
        }

        // Created in its empty state, then hidden until a reply needs it.
        mLoadingView = LoadingView(
            context!!,
            constraintLayout
        ).emptyView()

        mLoadingView?.goneBlock()

        mLoadingView?.setOnRetryListener(mOnRetryListener)

        (parentFragment as AdsMainFragment).addOnSortListener(mOnSortListener)
        (parentFragment as AdsMainFragment).addOnFilterChange(mOnFilterChange)




        (parentFragment as AdsMainFragment).mOnQueryTextListener = object : SearchView.OnQueryTextListener {

            // Submitting only logs the text. The search is applied through onQueryTextChange.
            override fun onQueryTextSubmit(query: String?): Boolean {

                Log.e("onQueryTextSubmit", query)

                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                // Example: if "a" and then "b" arrive within a second, the callback for "a" is
                // removed and only "b" is applied 1000 ms later.
                mHandler?.removeCallbacksAndMessages(null)

                mHandler?.postDelayed({

                    // The settled text becomes the page's title search, and the lists reload
                    // as on a filter change.
                    val mainFragment = parentFragment as? AdsMainFragment ?: return@postDelayed
                    val search = mainFragment.getFilters().filterSearch
                    (search.dataFilter as FilterDataSearchText).textSearch = newText
                    // Null or empty text marks the title search as unset.
                    search.isSet = !newText.isNullOrEmpty()
                    mainFragment.updateFilter()

                }, 1000)

                return true
            }


        }

        buttonAdd.setOnClickListener {

            // Adding an ad requires a signed-in user from the activity's mAuth; otherwise an alert
            // is shown.
            val mAuth = (activity as? AdsActivity)?.mAuth
            val user = mAuth?.currentUser

            if (user != null) {
                getAddAdsFragment()?.let {

                    (activity as? AdsActivity)?.addFragment(it)


                }
            } else {
                (activity as? AdsActivity)?.alertMessage(R.string.error_view_info, R.string.auth_must_authorized)
            }


        }


        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)

        swipeRefreshLayout.setOnRefreshListener {

            reloadData()
            // The swipe spinner stops at once instead of waiting for the reply.
            swipeRefreshLayout.isRefreshing = false

        }

        (parentFragment as? AdsMainFragment)?.updateViewFilter()

        // First load, once the list, the loading view and the parent listeners are set up.
        reloadData()


    }


    var mOnAdsListListener: MainAdsAdapter.OnAdsListListener = object : MainAdsAdapter.OnAdsListListener {

        override fun onClick(position: Int) {

            // The item is read from the adapter's current list, the same one that is drawn.
            val item = mAdapter?.ads?.get(position)

            item?.let { element ->

                val bundle = Bundle()
                bundle.putSerializable(typeUserBundle, mTypeUser)
                bundle.putSerializable(typeAdsBundle, (parentFragment as AdsMainFragment).typeAds)
                bundle.putString(idAdsBundle, element.idItem)

                val fragment = getSingleFragment()
                fragment.arguments = bundle
                (activity as? AdsActivity)?.addFragment(fragment)

            }

        }

        override fun onLastElement() {

            // Requests the page named by mCurrentPagination.
            getRequest()
        }

    }


    var mOnSortListener: AdsMainFragment.OnSortListener = object : AdsMainFragment.OnSortListener {

        override fun onSort(sortParam: Int) {

            // 0 sorts by date newest first, 1 by price descending and 2 by price ascending. Any
            // other value keeps the previous map, but the list still reloads.
            when (sortParam) {

                0 -> {
                    mSortParameters = mutableMapOf("sort_date" to "desc")
                }

                1 -> {
                    mSortParameters = mutableMapOf("sort_price" to "desc")
                }

                2 -> {
                    mSortParameters = mutableMapOf("sort_price" to "asc")
                }

            }

            reloadData()

        }
    }


    var mOnFilterChange: AdsMainFragment.OnFilterChange = object : AdsMainFragment.OnFilterChange {

        override fun onChange() {

            // A filter change restarts the list from the first page.
            reloadData()

        }

    }


    var mOnRetryListener: LoadingView.OnRetryListener = object : LoadingView.OnRetryListener {
        override fun onRetry() {

            // Retry from the error view reloads from the first page.
            reloadData()
        }

    }

}
