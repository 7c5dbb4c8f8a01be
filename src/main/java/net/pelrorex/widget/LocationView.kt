/*
 * Binds a country, region and city location filter to a RecyclerView list and routes row taps to a
 * picker fragment. The adapter reports clear and click events back here. A clear resets that row
 * in the adapter's location. A click builds a CheckFragment from the row's check type and object
 * id and hands it to the host through OnSetFragment. When the picker reports a choice, onCheck
 * stores it, drops the lower levels that depended on the old value and redraws the list;
 * addParameters later copies the chosen ids into request parameters.
 */
package net.pelrorex.widget

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import net.pelrorex.adapters.LocationAdapter
import net.pelrorex.fragments.CheckFragment
import net.pelrorex.models.CheckFilterInterface
import net.pelrorex.models.City
import net.pelrorex.models.Country
import net.pelrorex.models.Region
import net.pelrorex.network.FilterDataLocation

class LocationView : LocationAdapter.OnClickListenerClear, CheckFragment.OnCheckListener, CheckFragment.OnDetachListener {
    var mContext: Context
    var mRecyclerView: RecyclerView
    var mLocation: FilterDataLocation
    var mAdapter: LocationAdapter
    /**
     * Host callback that shows the picker; while it is null, onClick still builds the fragment but
     * nothing displays it, and onDetach does nothing.
     */
    var mOnSetFragment: OnSetFragment? = null

    constructor(context: Context, recyclerView: RecyclerView, location: FilterDataLocation) {
        mContext = context
        mRecyclerView = recyclerView
        mLocation = location

        // The adapter is built from the same location passed in here, and the click handlers below
        // read and write it through mAdapter.location.
        mAdapter = LocationAdapter(context, location)

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnClickListenerClear(this)
    }

    override fun onClear(position: Int) {
        mAdapter.location.resetPosition(position)
        // A cleared level can change several rows, so the whole list is refreshed rather than one
        // item.
        mAdapter.notifyDataSetChanged()
    }

    override fun onClick(position: Int) {
        val location = mAdapter.location
        val bundle = Bundle()
        bundle.putSerializable(CheckFragment.checkTypeBundle, location.getCheckType(position))
        bundle.putString(CheckFragment.checkIdBundle, location.getIdObject(position))
        val checkFragment = CheckFragment()
        checkFragment.arguments = bundle
        checkFragment.setOnCheckListener(this)
        checkFragment.setOnDetachListener(this)
        mOnSetFragment?.setFragment(checkFragment)
    }

    override fun onCheck(checkFilterInterface: CheckFilterInterface, checkType: CheckFragment.CheckType) {
        when (checkType) {
            CheckFragment.CheckType.CITY -> {
                // as? turns a choice of the wrong model type into null, which clears the field
                // instead of throwing.
                mAdapter.location.city = checkFilterInterface as? City
            }
            CheckFragment.CheckType.REGION -> {
                mAdapter.location.region = checkFilterInterface as? Region
                // A new region invalidates any city chosen under the old one.
                mAdapter.location.city = null
            }
            CheckFragment.CheckType.COUNTRY -> {
                mAdapter.location.country = checkFilterInterface as? Country
                mAdapter.location.region = null
                mAdapter.location.city = null
            }
            else -> {}
        }
        mAdapter.notifyDataSetChanged()
    }

    fun addParameters(parameters: MutableMap<String, String>) {
        // Each level is added on its own, and existing keys are overwritten; for example, with
        // country and region set and city null, only countryParam and regionParam are written.
        if (mLocation.city != null) {
            parameters[mLocation.cityParam] = mLocation.city!!.id.toString()
        }
        if (mLocation.region != null) {
            parameters[mLocation.regionParam] = mLocation.region!!.id.toString()
        }
        if (mLocation.country != null) {
            parameters[mLocation.countryParam] = mLocation.country!!.id.toString()
        }
    }

    override fun onDetach() {
        if (mOnSetFragment != null) {
            mOnSetFragment!!.onDetach()
        }
    }

    interface OnSetFragment {
        fun setFragment(fragment: Fragment)
        fun onDetach()
    }
}
