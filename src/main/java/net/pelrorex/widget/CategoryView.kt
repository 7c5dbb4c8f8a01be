/*
 * Shows a FilterDataCategory as a list through CategoryAdapter and lets the user pick a value for
 * a row. A row tap builds a CheckFragment carrying the check type and the row's object id,
 * remembers the row, and hands the fragment to the OnSetFragment host. The fragment's onCheck
 * writes the picked value back into the adapter's category, and onClear resets a row.
 * addParameters later copies the chosen value into a request parameter map.
 */
package net.pelrorex.widget

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import net.pelrorex.adapters.CategoryAdapter
import net.pelrorex.fragments.CheckFragment
import net.pelrorex.fragments.CheckFragment.CheckType
import net.pelrorex.models.CheckCategoryService
import net.pelrorex.models.CheckFilterInterface
import net.pelrorex.models.ShopCategory
import net.pelrorex.network.FilterDataCategory

class CategoryView(context: Context, mRecyclerView: RecyclerView, category: FilterDataCategory) : CategoryAdapter.OnClickListenerClear, CheckFragment.OnCheckListener, CheckFragment.OnDetachListener {

    var mContext : Context
    var mOnSetFragment : OnSetFragment? = null

    var mRecyclerView : RecyclerView
    var mAdapter : CategoryAdapter
    var mCategory : FilterDataCategory
    /**
     * Row index of the last opened CheckFragment; onCheck gets no position, so it applies the
     * result to this row.
     */
    private var tempPosition : Int = 0

    init {
        mContext = context
        mCategory = category
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.setHasFixedSize(true)
        mAdapter = CategoryAdapter(context, category)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnClickListenerClear(this)
        // The constructor parameter shadows the property, so the lines above configure the passed
        // RecyclerView and the property is only assigned here.
        this.mRecyclerView = mRecyclerView
    }

    override fun onClear(position: Int) {
        mAdapter.category.resetPosition(position)
        mAdapter.notifyDataSetChanged()
    }

    override fun onClick(position: Int) {
        val category = mAdapter.category

        val bundle = Bundle()
        val fragment : Fragment
        // Service categories open the picker as CATEGORY_SERVICE, all others as CATEGORY.
        if (category.isServiceCategory) {
            bundle.putSerializable(CheckFragment.checkTypeBundle, CheckType.CATEGORY_SERVICE)
        }else{
            bundle.putSerializable(CheckFragment.checkTypeBundle, CheckType.CATEGORY)
        }
        bundle.putString(CheckFragment.checkIdBundle, category.getIdObject(position))

        // Must be stored before the fragment is shown, because onCheck relies on it to know which
        // row to update.
        tempPosition = position
        fragment = CheckFragment()
        fragment.arguments = bundle
        fragment.setOnCheckListener(this)
        fragment.setOnDetachListener(this)
        mOnSetFragment?.setFragment(fragment)

    }

    override fun onCheck(checkFilterInterface: CheckFilterInterface, checkType: CheckType) {
        // A service category replaces its whole category value; a result that is not a
        // CheckCategoryService sets it to null. Other categories set only the remembered row, and
        // a non-ShopCategory or null id leaves it unchanged.
        if (mAdapter.category.isServiceCategory) {
            mAdapter.category.category = (checkFilterInterface as? CheckCategoryService)?.category?.category
        }else{
            (checkFilterInterface as? ShopCategory)?.id?.let {
                mAdapter.category.setValue(tempPosition, it)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onDetach() {
        mOnSetFragment?.onDetach()
    }

    fun addParameters(parameters : MutableMap<String, String>){
        // Subcategory wins: with category 3 and subcategory 7 only "7" is written under
        // mCategory.param and the method returns; with neither set the map is left untouched.
        mCategory.subcategory?.let {
            parameters.put(mCategory.param, it.toString())
            return
        }
        mCategory.category?.let {
            parameters.put(mCategory.param, it.toString())
        }
    }

    /**
     * Implemented by the host that displays the picker fragment and is told when that fragment
     * detaches.
     */
    interface OnSetFragment {
        fun setFragment(fragment: Fragment)
        fun onDetach()
    }
}
