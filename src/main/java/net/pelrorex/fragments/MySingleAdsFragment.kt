/*
 * Shows one of the user's own ads and lets them delete or disable it. onCreate reads the user's
 * currency and the ad type, user type and ad id from the fragment arguments. The menu's disable
 * item opens a dialog with a check list, and the chosen row turns into request parameters for the
 * subclass's deleteAd or disableAd. mNetworkResponse fills the screen when an ad of type T
 * arrives. mNetworkResponseDelete reloads the list and leaves the screen when a delete or disable
 * succeeds. Both callbacks move their work onto the UI thread through the host activity.
 */
package net.pelrorex.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import net.pelrorex.CURRENCY
import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.STATUS_ADS
import net.pelrorex.TYPE_ADS
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.adapters.CheckAdapter
import net.pelrorex.decorations.CheckRecyclerViewDecoration
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.models.CheckStringArray
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.models.UserInformation
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView

abstract class MySingleAdsFragment<T : AdsItemInterface> : Fragment() {
    var mIdAd: String? = null
    var isLoading: Boolean = false
    var mCurrencyUser: CURRENCY? = null
    var mTypeAds: TYPE_ADS? = null
    var mTypeUser: TYPE_USER_ADS? = null
    var mIdUser: Int = 0
    var mLoadingView: LoadingView? = null

    private var mOnReloadDataListener: MyAdsMainFragment.OnReloadDataListener? = null

    fun setOnReloadDataListener(onReloadDataListener: MyAdsMainFragment.OnReloadDataListener) {
        mOnReloadDataListener = onReloadDataListener
    }

    /**
     * Builds a new map on each read, so callers can add keys without touching each other's copies.
     * It holds only "id" when mIdAd is set and is empty otherwise.
     */
    val requestParameters: MutableMap<String, String> get() {
        val parameters = mutableMapOf<String, String>()
        val typeUser = mTypeUser
        val typeAds = mTypeAds
        mIdAd?.let { idAd -> parameters["id"] = idAd }
        return parameters
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCurrencyUser = UserInformation.getCurrency(context!!)
        // Safe casts and null-safe argument access leave a field null when its entry is missing or
        // has another type.
        mTypeUser = arguments?.getSerializable(AdsMainViewerFragment.typeUserBundle) as? TYPE_USER_ADS
        mTypeAds = arguments?.getSerializable(AdsMainViewerFragment.typeAdsBundle) as? TYPE_ADS
        mIdAd = arguments?.getString(AdsMainViewerFragment.idAdsBundle)
        // Without this call the fragment never gets onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    /**
     * Clears the action bar title until a loaded ad supplies titleItem in mNetworkResponse.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? CommonActivity)?.setTitleActionBar("")
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing first drops items other menus added, so only this fragment's menu shows.
        menu?.clear();
        inflater?.inflate(R.menu.navigation_top_right_my_ads_view, menu);
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns true for home and disable and leaves every other item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            R.id.disable -> {
                val alertDialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Theme_PelroRex_AlertDialog))
                alertDialog.setNegativeButton(android.R.string.cancel) { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
                alertDialog.setTitle(R.string.view_delete_or_disable)
                val dialogView = layoutInflater.inflate(R.layout.alert_dialog_delete_or_disable, null)
                alertDialog.setView(dialogView)
                val recyclerView = dialogView.findViewById<RecyclerView>(R.id.list)
                val adapter = CheckAdapter(CheckStringArray.create(R.array.disable_array, context!!).toMutableList())
                recyclerView.addItemDecoration(CheckRecyclerViewDecoration(context!!))
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.setHasFixedSize(true)
                recyclerView.adapter = adapter
                // The shown dialog is kept so the row click can close it once the request has been
                // handed off.
                val dialog = alertDialog.show()
                adapter.setOnClickListener(object : CheckAdapter.OnClickListener {
                    override fun onClick(position: Int) {
                        val parameters = requestParameters

                        // The first option deletes the ad, any other one disables it
                        if (position == 0) {
                            // For example, with mIdAd "42", choosing the first row sends id=42 and
                            // type_delete set to INVISIBLE's status to deleteAd. Rows 1 and above
                            // send INACTIVE's status to disableAd.
                            parameters["type_delete"] = "${STATUS_ADS.INVISIBLE.status}"
                            deleteAd(parameters)
                        } else {
                            parameters["type_delete"] = "${STATUS_ADS.INACTIVE.status}"
                            disableAd(parameters)
                        }
                        dialog.dismiss()
                    }
                })
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true;
    }

    /**
     * Receives the ad id, if any, plus type_delete.
     */
    abstract fun deleteAd(parameters: Map<String, String>)

    abstract fun disableAd(parameters: Map<String, String>)

    /**
     * If the activity is gone the block never runs and isLoading stays true. When both error and
     * result are null, only isLoading is reset.
     */
    var mNetworkResponse: NetworkResponse<T> = object : NetworkResponse<T> {
        override fun onResponse(error: ResponseErrors?, result: T?, pagination: NetworkAppPagination?) {
            activity?.runOnUiThread {
                if (result != null) {
                    // The ad owner's id is kept from the loaded result.
                    mIdUser = result.userIdItem
                    mLoadingView?.goneBlock()
                    (activity as? CommonActivity)?.setTitleActionBar(result.titleItem)
                    setContentView(result)
                } else if (error != null) {
                    mLoadingView?.errorView(error.title, error.description.joinToString("\n"))
                }
                isLoading = false
            }
        }
    }

    /**
     * On success the reload listener runs before the back stack pops, so the previous list
     * refreshes. On error an alert is shown and the fragment stays open.
     */
    var mNetworkResponseDelete: NetworkResponse<ResponseResult> = object : NetworkResponse<ResponseResult> {
        override fun onResponse(error: ResponseErrors?, result: ResponseResult?, pagination: NetworkAppPagination?) {
            activity?.runOnUiThread {
                if (result != null) {
                    mOnReloadDataListener?.onReloadData()
                    fragmentManager?.popBackStack()
                } else if (error != null) {
                    (activity as? CommonActivity)?.alertMessage(R.string.error_view_info, error.description.joinToString("\n"))
                }
            }
        }
    }

    /**
     * Called on the UI thread after the loading view is hidden and the title is set.
     */
    abstract fun setContentView(ad: T)
}
