/*
 * Base screen for one kind of ads: two tabbed pages in a ViewPager, a horizontal strip showing the
 * filters currently set, and an options menu with filter, search and sort. Subclasses supply the
 * ad type, the two page fragments and the filter set. A filter change, either an OK result from
 * FiltersActivity or a tap on a strip item, goes through updateFilter, which redraws the strip and
 * then notifies every registered OnFilterChange. A sort choice from the dialog is passed to every
 * OnSortListener. Methods that touch the strip use view!!, so they need the fragment's view to
 * exist.
 */
package net.pelrorex.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.TYPE_ADS
import net.pelrorex.activities.FiltersActivity
import net.pelrorex.adapters.CheckAdapter
import net.pelrorex.adapters.FilterAdsAdapter
import net.pelrorex.adapters.PagerViewAdsAdapter
import net.pelrorex.decorations.CheckRecyclerViewDecoration
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.models.CheckStringArray
import net.pelrorex.network.NetworkAppFilter
import net.pelrorex.network.SingletonFilter

abstract class AdsMainFragment : Fragment() {
    /* Колбэки */
    private var mOnFilterChange: MutableList<OnFilterChange>? = ArrayList()
    /**
     * Each listener receives the index of the option picked in the sort dialog.
     */
    private var mOnSortListener: MutableList<OnSortListener>? = ArrayList()

    /**
     * Search box of the current menu; replaced on every onCreateOptionsMenu, and null when the
     * menu has no search item or its action view is not a SearchView.
     */
    var mSearchView: SearchView? = null
    /**
     * Set by the pages' lists. Kept here because the menu, and with it the search box, is rebuilt
     * whenever this page becomes the shown one; each new box gets the listener again.
     */
    var mOnQueryTextListener: SearchView.OnQueryTextListener? = null
        set(value) {
            field = value
            mSearchView?.setOnQueryTextListener(value)
        }
    /**
     * Null until onActivityCreated, so strip updates before then skip the list and only change
     * visibility.
     */
    var mFilterAdapter: FilterAdsAdapter? = null
    /**
     * Matched in onActivityResult to recognise the result coming back from FiltersActivity.
     */
    val FILTER_REQUEST_CODE = 10010

    abstract var typeAds: TYPE_ADS
    /**
     * Both are called on each onActivityCreated; the seekers page becomes the first tab and the
     * company page the second.
     */
    abstract fun getSeekersFragment(): AdsMainViewerFragment<AdsItemInterface>
    abstract fun getCompanyFragment(): AdsMainViewerFragment<AdsItemInterface>
    abstract fun getFilters(): SingletonFilter

    fun addOnFilterChange(onFilterChange: OnFilterChange) {
        mOnFilterChange?.add(onFilterChange)
    }

    fun sendNotify() {
        mOnFilterChange?.forEach { it.onChange() }
    }

    fun addOnSortListener(onSortListener: OnSortListener) {
        mOnSortListener?.add(onSortListener)
    }

    /**
     * Reads the filters set now, hides the strip when there are none, hands the list to the
     * adapter and then tells the listeners.
     */
    fun updateFilter() {
        val values = getFilters().isSetFilter
        if (values.isEmpty()) view!!.findViewById<RecyclerView>(R.id.filters).visibility = View.GONE
        else view!!.findViewById<RecyclerView>(R.id.filters).visibility = View.VISIBLE
        mFilterAdapter?.mFilters = values
        mFilterAdapter?.notifyDataSetChanged()
        sendNotify()
    }

    /**
     * GONE rather than INVISIBLE, so a hidden strip takes no space above the pager.
     */
    fun filtersVisibility(isHidden: Boolean) {
        if (isHidden) {
            view!!.findViewById<RecyclerView>(R.id.filters).visibility = View.GONE
        } else {
            view!!.findViewById<RecyclerView>(R.id.filters).visibility = View.VISIBLE
        }
    }

    /**
     * Same refresh as updateFilter but without sendNotify, so listeners are not asked to react.
     */
    fun updateViewFilter() {
        val values = getFilters().isSetFilter
        if (values.isEmpty()) filtersVisibility(true)
        else filtersVisibility(false)
        mFilterAdapter?.mFilters = values
        mFilterAdapter?.notifyDataSetChanged()
    }

    /**
     * Tapping a strip item clears that filter; with two filters set, one item is left, and tapping
     * the last one hides the strip.
     */
    private val mOnClickListener = object : FilterAdsAdapter.OnClickListener {
        override fun onClick(position: Int, filter: NetworkAppFilter) {
            filter.resetFilter()
            updateFilter()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ads_main, container, false)
        (activity as? CommonActivity)?.setupUI(view)
        return view
    }

    /**
     * Runs after onCreateView, so the view!! lookups find the inflated layout; each run builds a
     * new pager adapter with new page fragments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Add Fragments to adapter one by one
        val adapter = PagerViewAdsAdapter(childFragmentManager)

        val seekers = getSeekersFragment()
        val company = getCompanyFragment()

        adapter.addFragment(seekers, context!!.getString(R.string.tab_seekers))
        adapter.addFragment(company, context!!.getString(R.string.tab_company))

        val viewPager = view!!.findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = adapter

        val tabLayout = view!!.findViewById<TabLayout>(R.id.tabLayout)
        // Called after the pager has its adapter, so the tabs are built from its two pages.
        tabLayout.setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
        // Horizontal, so the set filters line up in one scrolling row.
        view!!.findViewById<RecyclerView>(R.id.filters).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.filters).setHasFixedSize(true)

        val values = getFilters().isSetFilter
        // The adapter starts from a copy of the filters set at this moment; later changes arrive
        // through mFilters.
        mFilterAdapter = FilterAdsAdapter(values.toList())
        mFilterAdapter?.setOnClickListener(mOnClickListener)
        view!!.findViewById<RecyclerView>(R.id.filters).adapter = mFilterAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        /* Reset menu items */
        menu?.clear()

        /* Inflate the menu; this adds items to the action bar if it is present. */
        inflater?.inflate(R.menu.navigation_top_right, menu)

        /* Keep the search item's SearchView, if any */
        val searchView = menu?.findItem(R.id.search)
        mSearchView = if (menu != null && searchView != null) searchView.actionView as? SearchView else null
        // Each new search box gets the stored listener again.
        mSearchView?.setOnQueryTextListener(mOnQueryTextListener)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The filter screen is told the ad type; its result returns to onActivityResult under
            // FILTER_REQUEST_CODE.
            R.id.filter -> {
                val intent = Intent(activity?.applicationContext, FiltersActivity::class.java)
                intent.putExtra(FilterFragment.typeFilterVariable, typeAds)
                startActivityForResult(intent, FILTER_REQUEST_CODE)
            }
            R.id.search -> {
                /* Nothing */
            }
            // Options come from R.array.sort_array; tapping one sends its index to the sort
            // listeners and closes the dialog.
            R.id.sort -> {
                val v = layoutInflater.inflate(R.layout.alert_dialog_list, null)
                val mRecyclerView = recyclerView(v)


                val values = CheckStringArray.create(R.array.sort_array, context!!)
                val adapter = CheckAdapter(values.toMutableList())
                mRecyclerView.adapter = adapter

                val dialog: AlertDialog = launchAlertDialog(v, R.string.alert_dialog_sort)

                adapter.setOnClickListener(object : CheckAdapter.OnClickListener {
                    override fun onClick(position: Int) {
                        /* Обрабатываем событие */
                        if (null != mOnSortListener) mOnSortListener?.forEach { it.onSort(position) }
                        dialog.dismiss()
                    }
                })

                // launchAlertDialog makes dialogs non-cancelable; this one is opened up again so
                // back or an outside tap closes it without a choice.
                dialog.setCancelable(true)
            }
        }


        // Every item falls through to super, so handled items do not return true.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled filter screen leaves the strip and the pages unchanged.
        if (requestCode == FILTER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            updateFilter()
        }
    }

    /**
     * Returns a dialog that is already shown and non-cancelable; callers may change that
     * afterwards.
     */
    fun launchAlertDialog(view: View, resTitle: Int): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Theme_PelroRex_AlertDialog))
        dialogBuilder.setTitle(resTitle)
        dialogBuilder.setView(view)
        val dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * Sets up the list with id R.id.list inside the given view: vertical layout, fixed size and a
     * CheckRecyclerViewDecoration.
     */
    fun recyclerView(view: View): RecyclerView {
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.list)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.addItemDecoration(CheckRecyclerViewDecoration(context!!))
        return mRecyclerView
    }

    /**
     * Implemented by pages that must react after the set filters change.
     */
    interface OnFilterChange {
        fun onChange()
    }

    interface OnSortListener {
        fun onSort(sortParam: Int)
    }
}
