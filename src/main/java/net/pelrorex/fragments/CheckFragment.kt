/*
 * Shows a tappable list of filter options and reports the chosen one to a listener. The CheckType
 * and the id stored in the arguments decide which list is loaded and which action-bar title is
 * set. onCreate builds the adapter and fills the shared list, either directly or from a network
 * callback. setAdapterRecyclerView then pushes the list into the adapter on the UI thread.
 * onActivityCreated attaches that adapter to the RecyclerView and hides the loading block if the
 * data arrived first, and a tap pops the back stack before calling OnCheckListener.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.adapters.CheckAdapter
import net.pelrorex.decorations.CheckRecyclerViewDecoration
import net.pelrorex.models.CheckCategoryService
import net.pelrorex.models.CheckFilterInterface
import net.pelrorex.models.CheckGender
import net.pelrorex.models.City
import net.pelrorex.models.Country
import net.pelrorex.models.Region
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ShopCategory
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView

class CheckFragment : Fragment() {
    /**
     * Selects both the data source that onCreate loads and the title it sets on a CommonActivity
     * host.
     */
    enum class CheckType {
        COUNTRY, REGION, CITY, GENDER, CATEGORY, CATEGORY_SERVICE
    }

    private var mOnCheckListener: OnCheckListener? = null
    private var mOnDetachListener: OnDetachListener? = null
    var checkType: CheckType = CheckType.COUNTRY
    private var mOnClickListener: CheckAdapter.OnClickListener =
        object : CheckAdapter.OnClickListener {
            // The position indexes mCheckFilterInterfaces, which setAdapterRecyclerView also hands
            // to the adapter, so it matches the row that was tapped; the pop is requested before
            // the listener runs.
            override fun onClick(position: Int) {
                fragmentManager?.popBackStack()
                mOnCheckListener?.onCheck(mCheckFilterInterfaces[position], checkType)
            }
        }

    /**
     * Set when items are delivered; onActivityCreated reads it because delivery can happen before
     * mLoadingView exists.
     */
    var isLoadedView = false
    var mAdapter: CheckAdapter? = null
    /**
     * Each load replaces this reference instead of mutating it, so the adapter only sees new data
     * once setAdapterRecyclerView reassigns checkItems.
     */
    var mCheckFilterInterfaces: MutableList<CheckFilterInterface> = mutableListOf()
    var isSubcategory = false
    var mLoadingView: LoadingView? = null
    var id: String? = null

    fun setOnCheckListener(onCheckListener: OnCheckListener) {
        this.mOnCheckListener = onCheckListener
    }

    fun setOnDetachListener(onDetachListener: OnDetachListener) {
        this.mOnDetachListener = onDetachListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The cast is non-nullable, so the arguments must carry a CheckType under checkTypeBundle
        // or this line throws.
        checkType = arguments?.getSerializable(checkTypeBundle) as CheckType
        // When the key is absent this gives the default "", and any other value marks the fragment
        // as a subcategory.
        id = arguments?.getString(checkIdBundle, "")
        if (id != "") isSubcategory = true

        // Built with the still-empty list so that onActivityCreated can attach it whether or not
        // loading has finished.
        mAdapter = CheckAdapter(mCheckFilterInterfaces)
        mAdapter?.setOnClickListener(mOnClickListener)

        when (checkType) {
            CheckType.COUNTRY -> {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.filter_country)
                Country.countries(context!!, object : NetworkResponse<List<Country>> {
                    override fun onResponse(
                        error: ResponseErrors?,
                        result: List<Country>?,
                        pagination: NetworkAppPagination?
                    ) {
                        // Only a non-null result updates the list; with a null result the list
                        // stays empty and the loading block stays visible.
                        result?.let {
                            mCheckFilterInterfaces = it.toMutableList()
                            setAdapterRecyclerView()
                        }
                    }
                })
            }
            CheckType.REGION -> {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.filter_region)

                // A null id skips the request entirely, leaving the loading block shown.
                id?.let { id ->
                    Region.regions(context!!, id, object : NetworkResponse<List<Region>> {
                        override fun onResponse(
                            error: ResponseErrors?,
                            result: List<Region>?,
                            pagination: NetworkAppPagination?
                        ) {
                            result?.let {
                                mCheckFilterInterfaces = it.toMutableList()
                                setAdapterRecyclerView()
                            }
                        }
                    })
                }
            }
            CheckType.CITY -> {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.filter_city)

                id?.let { id ->
                    City.cities(context!!, id, object : NetworkResponse<List<City>> {
                        override fun onResponse(
                            error: ResponseErrors?,
                            result: List<City>?,
                            pagination: NetworkAppPagination?
                        ) {
                            result?.let {
                                mCheckFilterInterfaces = it.toMutableList()
                                setAdapterRecyclerView()
                            }
                        }
                    })
                }
            }
            CheckType.GENDER -> {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.filter_gender)
                // Genders are produced locally without a callback, so the list is ready during
                // onCreate, before any view exists.
                mCheckFilterInterfaces = CheckGender.genders(context!!).toMutableList()
                setAdapterRecyclerView()
            }
            CheckType.CATEGORY -> {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.filter_category)

                // This branch needs a non-null id; id!! throws otherwise.
                ShopCategory.categories(context!!, id!!, object : NetworkResponse<List<ShopCategory>> {
                    override fun onResponse(
                        error: ResponseErrors?,
                        result: List<ShopCategory>?,
                        pagination: NetworkAppPagination?
                    ) {
                        result?.let {
                            mCheckFilterInterfaces = it.toMutableList()
                            setAdapterRecyclerView()
                        }
                    }
                })

            }
            CheckType.CATEGORY_SERVICE -> {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.filter_category)
                // Like genders, service categories are produced synchronously with no network
                // call.
                mCheckFilterInterfaces = CheckCategoryService.categories(context!!).toMutableList()
                setAdapterRecyclerView()
            }
        }
    }

    /**
     * Results can arrive from network callbacks, so the update is posted to the UI thread; with no
     * activity attached the update is dropped. Before onActivityCreated, mLoadingView is null and
     * only isLoadedView records the delivery.
     */
    fun setAdapterRecyclerView() {
        activity?.runOnUiThread {
            isLoadedView = true
            mAdapter?.checkItems = mCheckFilterInterfaces
            mAdapter?.notifyDataSetChanged()
            mLoadingView?.goneBlock()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_check, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(CheckRecyclerViewDecoration(context!!))

        // The block starts visible with its button hidden and stays until goneBlock is called here
        // or in setAdapterRecyclerView.
        mLoadingView =
            LoadingView(context!!, view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)).loadingView()
                .goneButton()

        // The items may already have been loaded before the view existed
        if (isLoadedView) mLoadingView?.goneBlock()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Removes every item already in the menu, so the host's actions are hidden while this list
        // is on screen.
        menu?.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDetach() {
        super.onDetach()
        // Lets the owner react once the fragment has left its activity, for example after a
        // back-stack pop.
        mOnDetachListener?.onDetach()
    }

    interface OnCheckListener {
        fun onCheck(checkFilterInterface: CheckFilterInterface, checkType: CheckType)
    }

    interface OnDetachListener {
        fun onDetach()
    }

    companion object {
        /**
         * Argument keys that callers must use when building the fragment's Bundle.
         */
        val checkTypeBundle = "CheckFragment.checkType"
        val checkIdBundle = "CheckFragment.checkId"
    }
}
