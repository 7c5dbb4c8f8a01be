/*
 * Shows the filters of one ad type and lets the user edit them. onCreate picks the shared
 * SingletonFilter from the TYPE_ADS argument, and onActivityCreated binds that filter's filtersApp
 * list to a FiltersEditAdapter. Clicking a row stores that filter in currentFilter and pushes a
 * CheckFragment set up through a Bundle. The CheckFragment's choice comes back through
 * mOnCheckListener, which writes into currentFilter's data, marks it set and redraws the list. A
 * check result therefore only lands somewhere if a row click has set currentFilter first.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.pelrorex.GENDER
import net.pelrorex.R
import net.pelrorex.TYPE_ADS
import net.pelrorex.activities.FiltersActivity
import net.pelrorex.adapters.FiltersEditAdapter
import net.pelrorex.decorations.CheckRecyclerViewDecoration
import net.pelrorex.models.CheckCategoryService
import net.pelrorex.models.CheckFilterInterface
import net.pelrorex.models.CheckGender
import net.pelrorex.models.City
import net.pelrorex.models.Country
import net.pelrorex.models.Region
import net.pelrorex.models.ShopCategory
import net.pelrorex.network.FilterDataCategory
import net.pelrorex.network.FilterDataGender
import net.pelrorex.network.FilterDataLocation
import net.pelrorex.network.NetworkAppFilter
import net.pelrorex.network.RentFilter
import net.pelrorex.network.ServicesFilter
import net.pelrorex.network.ShopFilter
import net.pelrorex.network.SingletonFilter
import net.pelrorex.network.TravelFilter

class FilterFragment: Fragment() {

    /**
     * The filter whose row was clicked last, and the target of every check result; while it is
     * null, mOnCheckListener changes nothing but still refreshes the list.
     */
    var currentFilter: NetworkAppFilter? = null

    /**
     * Stays null when there are no arguments or the type has no branch in onCreate; the adapter
     * then shows an empty list and both click listeners do nothing.
     */
    private var mSingletonFilter: SingletonFilter? = null
    private var mFilterAdapter: FiltersEditAdapter? = null
    private lateinit var mLayoutManager: RecyclerView.LayoutManager

    companion object {
        /**
         * Bundle key under which the caller stores a TYPE_ADS value for onCreate.
         */
        val typeFilterVariable = "FilterFragment.type_filter"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // Only RENT, TRAVEL, SHOP and SERVICES select a filter; each is looked up with the
            // application context rather than the activity.
            when (arguments?.get(typeFilterVariable) as TYPE_ADS) {
                TYPE_ADS.RENT -> mSingletonFilter = RentFilter.getInstance(activity?.applicationContext)
                TYPE_ADS.TRAVEL -> mSingletonFilter = TravelFilter.getInstance(activity?.applicationContext)
                TYPE_ADS.SHOP -> mSingletonFilter = ShopFilter.getInstance(activity?.applicationContext)
                TYPE_ADS.SERVICES -> mSingletonFilter = ServicesFilter.getInstance(activity?.applicationContext)
                else -> { }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onActivityCreated runs after onCreateView, so view is set here; it runs again when the
        // fragment comes back from the back stack, which rebuilds the adapter.
        view!!.findViewById<RecyclerView>(R.id.filters).setHasFixedSize(true)

        mLayoutManager = LinearLayoutManager(context)
        // The adapter gets the singleton's own list, so resetFilter and check updates on its
        // elements show up after notifyDataSetChanged without building a new list.
        mFilterAdapter = FiltersEditAdapter(mSingletonFilter?.filtersApp ?: arrayListOf())
        mFilterAdapter?.setOnClickListener(mOnClickListener)
        mFilterAdapter?.setOnClearClickListener(mOnClearClickListener)

        view!!.findViewById<RecyclerView>(R.id.filters).adapter = mFilterAdapter
        view!!.findViewById<RecyclerView>(R.id.filters).layoutManager = mLayoutManager
        view!!.findViewById<RecyclerView>(R.id.filters).addItemDecoration(
                CheckRecyclerViewDecoration(context!!)
        )
    }

    override fun onStart() {
        super.onStart()

        (activity as? FiltersActivity)?.supportActionBar?.title = context!!.getString(R.string.filter)
    }

    fun addFragment(fragment: Fragment, args: Bundle?) {
        // Null args leave any arguments the fragment already has in place.
        if (args != null) fragment.arguments = args

        // Replaces the content of R.id.fragment_filter and adds the step to the back stack, so
        // Back returns to this list; with no fragmentManager the call chain does nothing.
        fragmentManager?.beginTransaction()?.replace(R.id.fragment_filter, fragment)?.addToBackStack(null)?.commit()
    }

    /**
     * Given to each CheckFragment this fragment opens; the check type chooses which field of
     * currentFilter's dataFilter gets the value. The safe casts leave the field unchanged when the
     * data or the chosen object has a different type.
     */
    private val mOnCheckListener = object: CheckFragment.OnCheckListener {
        override fun onCheck(checkFilterInterface: CheckFilterInterface, checkType: CheckFragment.CheckType) {
            when (checkType) {
                CheckFragment.CheckType.COUNTRY -> {
                    (currentFilter?.dataFilter as? FilterDataLocation)?.country = checkFilterInterface as? Country

                    currentFilter?.isSet = true
                }
                CheckFragment.CheckType.REGION -> {
                    (currentFilter?.dataFilter as? FilterDataLocation)?.region = checkFilterInterface as? Region

                    currentFilter?.isSet = true
                }
                CheckFragment.CheckType.CITY -> {
                    (currentFilter?.dataFilter as? FilterDataLocation)?.city = checkFilterInterface as? City

                    currentFilter?.isSet = true
                }
                CheckFragment.CheckType.GENDER -> {
                    (currentFilter?.dataFilter as? FilterDataGender)?.gender = (checkFilterInterface as? CheckGender)?.gender ?: GENDER.UNKNOWN

                    currentFilter?.isSet = true
                }
                CheckFragment.CheckType.CATEGORY -> {
                    // A null or non-ShopCategory selection skips both branches, so neither
                    // category nor subcategory changes.
                    val shopCategory = checkFilterInterface as? ShopCategory

                    if (shopCategory != null) {
                        // A category with a parent is stored as a subcategory
                        if (shopCategory.idParent != null) {
                            (currentFilter?.dataFilter as? FilterDataCategory)?.subcategory = shopCategory.category?.category
                        } else {
                            (currentFilter?.dataFilter as? FilterDataCategory)?.category = shopCategory.category?.category
                        }
                    }

                    currentFilter?.isSet = true
                }
                CheckFragment.CheckType.CATEGORY_SERVICE -> {
                    (currentFilter?.dataFilter as? FilterDataCategory)?.category = (checkFilterInterface as? CheckCategoryService)?.category?.category

                    currentFilter?.isSet = true
                }
                else -> { }
            }

            // The whole list is redrawn because the row position of currentFilter is not kept
            // here.
            mFilterAdapter?.notifyDataSetChanged()
        }
    }

    private var mOnClearClickListener: FiltersEditAdapter.OnClearClickListener = object: FiltersEditAdapter.OnClearClickListener {
        override fun onClearClick(position: Int) {
            // position indexes the same filtersApp list the adapter shows, and resetFilter changes
            // that element in place.
            mSingletonFilter?.filtersApp?.get(position)?.resetFilter()

            mFilterAdapter?.notifyDataSetChanged()
        }
    }

    private var mOnClickListener: FiltersEditAdapter.OnClickListener = object: FiltersEditAdapter.OnClickListener {
        override fun onClick(position: Int) {
            // This local shadows the property, which is then set to the same filter so the later
            // check callback writes into it.
            val currentFilter = mSingletonFilter?.filtersApp?.get(position)

            this@FilterFragment.currentFilter = currentFilter

            if (currentFilter != null) {
                when (currentFilter.typeFilter) {
                    NetworkAppFilter.TypeFilter.GEO_TARGET -> {
                        // A location filter whose dataFilter is not a FilterDataLocation opens
                        // nothing, yet it still stays in currentFilter.
                        val filterDataLocation = currentFilter.dataFilter as? FilterDataLocation

                        if (filterDataLocation != null) {
                            val args = Bundle()
                            // The CheckFragment gets its check type and starting id from the
                            // FilterDataLocation itself.
                            args.putSerializable(CheckFragment.checkTypeBundle, filterDataLocation.checkType)
                            args.putString(CheckFragment.checkIdBundle, filterDataLocation.idLastObject)

                            val checkFragment = CheckFragment()
                            checkFragment.setOnCheckListener(mOnCheckListener)

                            addFragment(checkFragment, args)
                        }
                    }
                    NetworkAppFilter.TypeFilter.GENDER -> {
                        // Gender selection needs only the check type and no id.
                        val args = Bundle()
                        args.putSerializable(CheckFragment.checkTypeBundle, CheckFragment.CheckType.GENDER)

                        val checkFragment = CheckFragment()
                        checkFragment.setOnCheckListener(mOnCheckListener)

                        addFragment(checkFragment, args)
                    }
                    NetworkAppFilter.TypeFilter.CATEGORY -> {
                        val args = Bundle()

                        val dataFilter = currentFilter.dataFilter as? FilterDataCategory

                        if (dataFilter != null) {
                            // For example, with isServiceCategory true the Bundle holds
                            // CATEGORY_SERVICE and no id; with it false it holds CATEGORY plus
                            // dataFilter.idObject under checkIdBundle.
                            var typeCheck = CheckFragment.CheckType.CATEGORY

                            if (dataFilter.isServiceCategory) {
                                typeCheck = CheckFragment.CheckType.CATEGORY_SERVICE
                            } else {
                                args.putString(CheckFragment.checkIdBundle, dataFilter.idObject)
                            }

                            args.putSerializable(CheckFragment.checkTypeBundle, typeCheck)

                            val checkFragment = CheckFragment()
                            // The listener is set on the new instance directly because it cannot
                            // go into the Bundle.
                            checkFragment.setOnCheckListener(mOnCheckListener)

                            addFragment(checkFragment, args)
                        }
                    }
                    else -> { }
                }
            }
        }
    }
}
