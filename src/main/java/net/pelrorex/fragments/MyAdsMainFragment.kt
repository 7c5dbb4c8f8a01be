/*
 * Base screen that lists the signed-in user's ads page by page, opens an ad's detail screen, opens
 * the add-ad screen and sells in-app products for an ad. Subclasses supply the ad type, the page
 * request and the two target screens. mNetworkResponse takes each page reply: it advances the
 * pagination, appends rows through onUploadData and shows an error or empty view. reloadData
 * clears the list and pagination before asking again, and isLoading and isWaitUpdate defer a
 * reload that arrives while a page is still loading. Purchases reported by the activity are saved
 * to Firestore, and most view changes are posted through runOnUiThread.
 */
package net.pelrorex.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.auth.FirebaseUser

import kotlinx.android.synthetic.main.fragment_my_ads_main.view.*

import net.pelrorex.CommonActivity
import net.pelrorex.CommonApplication
import net.pelrorex.FIRESTORE_BUY_COLLECTION
import net.pelrorex.R
import net.pelrorex.TYPE_ADS
import net.pelrorex.TYPE_DEVICE
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.activities.MyAdsActivity
import net.pelrorex.adapters.MainAdsAdapter
import net.pelrorex.adapters.PriceAdapter
import net.pelrorex.decorations.CheckRecyclerViewDecoration
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.models.ResponseErrors
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView

/**
 * T is the item type of the page replies handled by mNetworkResponse. Subclasses implement the
 * four abstract methods to fit a concrete ad kind.
 */
abstract class MyAdsMainFragment<T : AdsItemInterface> : Fragment() {

    var isAddLast: Boolean = false
    /**
     * Cleared whenever a page is appended or an error or empty view is shown. reloadData reads it
     * to decide whether a reload must wait.
     */
    var isLoading: Boolean = false
    /**
     * Set by reloadData while a page is loading. The reply handler consumes it and starts one more
     * reload.
     */
    var isWaitUpdate = false
    var mLoadingView: LoadingView? = null
    /**
     * Holds the server date of the first page of the current load. Later pages leave it unchanged,
     * and reloadData resets it to null.
     */
    var mStartDataPagination: Long? = null
    var mAdapter: MainAdsAdapter? = null
    /**
     * Row clicks open the detail screen for that ad. Reaching the last row asks for the next page.
     */
    var mOnAdsListListener: MainAdsAdapter.OnAdsListListener =
        object : MainAdsAdapter.OnAdsListListener {
            override fun onClick(position: Int) {
                val ads: AdsItemInterface? = mAdapter?.ads?.get(position)
                if (ads != null) {
                    val bundle = Bundle()
                    // The detail screen receives the user kind, this screen's ad type and the ad
                    // id under the companion keys.
                    bundle.putSerializable(typeUserBundle, TYPE_USER_ADS.USER)
                    bundle.putSerializable(typeAdsBundle, getTypeAds())
                    bundle.putString(idAdsBundle, ads.idItem)
                    val fragment: Fragment = getSingleFragment()
                    // Only a MySingleAdsFragment gets the reload callback, so changes made there
                    // refresh this list.
                    if (fragment is MySingleAdsFragment<*>) {
                        fragment.setOnReloadDataListener(object : OnReloadDataListener {
                            override fun onReloadData() {
                                reloadData()
                            }
                        })
                    }
                    fragment.arguments = bundle
                    val context: CommonActivity? = activity as? CommonActivity
                    // If the host is not a CommonActivity, the click does nothing.
                    context?.addFragment(fragment)
                }
            }

            override fun onLastElement() {
                getRequest()
            }
        }
    var mOnAdsBuyListener: MainAdsAdapter.OnAdsBuyListener =
        object : MainAdsAdapter.OnAdsBuyListener {
            override fun onClick(position: Int) {
                val ads: AdsItemInterface? = mAdapter?.ads?.get(position)
                if (ads != null) {
                    alertDialogPrice(ads)
                }
            }
        }
    var mOnRetryListener: LoadingView.OnRetryListener = object : LoadingView.OnRetryListener {
        override fun onRetry() {
            reloadData()
        }
    }
    /**
     * This is the same list object the adapter is built with in onCreate. Pages are appended here
     * and reloadData empties it.
     */
    var mList: MutableList<AdsItemInterface> = mutableListOf()
    /**
     * Replaced by each reply's pagination and reset to a fresh instance on reload.
     */
    var mCurrentPagination: NetworkAppPagination =
        NetworkAppPagination()
    var mSortParameters: MutableMap<String, String> = mutableMapOf()
    val mNetworkResponse: NetworkResponse<List<T>> =
        object : NetworkResponse<List<T>> {
            override fun onResponse(
                errors: ResponseErrors?,
                result: List<T>?,
                pagination: NetworkAppPagination?
            ) {
                if (result != null) {
                    if (pagination != null) {
                        // The stored page number is moved one past the server's value so the next
                        // request asks for the following page. For example, a reply for page 1
                        // leaves currentPage at 2.
                        mCurrentPagination = pagination
                        mCurrentPagination.currentPage = mCurrentPagination.currentPage + 1
                        if (mStartDataPagination == null) {
                            mStartDataPagination = pagination.dateServer
                        }
                    }
                    // Rows are appended before any error or empty state is checked. A reply
                    // carrying both data and errors shows both.
                    onUploadData(result.toMutableList())
                }
                if (errors != null) {
                    activity?.runOnUiThread {
                        mLoadingView?.errorView(errors.title, errors.description.joinToString("\n"))?.visibleBlock()
                        isLoading = false
                    }
                }
                // Passing true hides the progress bar once any reply arrives.
                progressBarVisibility(true)
                // A reload asked for while this page was loading starts once the page is handled.
                activity?.runOnUiThread {
                    if (isWaitUpdate) {
                        isWaitUpdate = false
                        reloadData()
                    }
                }
                // A total count of zero means the user has no ads, so the empty view replaces the
                // list.
                if (mCurrentPagination.totalCount == 0) {
                    activity?.runOnUiThread {
                        mLoadingView?.emptyView()?.visibleBlock()
                        isLoading = false
                    }
                }
            }
        }

    /**
     * These are the argument keys shared with the detail screen.
     */
    companion object {
        val idAdsBundle = "id_ads_bundle"
        val typeAdsBundle = "type_ads_bundle"
        val typeUserBundle = "type_user_bundle"
    }

    abstract fun getTypeAds(): TYPE_ADS
    abstract fun getRequest()
    abstract fun getSingleFragment(): Fragment
    abstract fun getAddAdsFragment(): Fragment?

    fun progressBarVisibility(isHidden: Boolean) {
        // When isHidden is true the bar is removed, and when it is false the bar is shown. An
        // IllegalStateException raised while reaching the view is caught and ignored.
        activity?.runOnUiThread {
            try {
                if (isHidden) {
                    view?.progressBar?.visibility = ProgressBar.GONE
                } else {
                    view?.progressBar?.visibility = ProgressBar.VISIBLE
                }
            } catch (error: IllegalStateException) {

            }
        }
    }

    fun reloadData() {
        activity?.runOnUiThread {
            // The start date, pagination, loading view, list and adapter are all reset before the
            // first page is requested again.
            mStartDataPagination = null
            mCurrentPagination = NetworkAppPagination()
            mLoadingView?.goneBlock()
            mList.clear()
            mAdapter?.ads = emptyList()
            mAdapter?.notifyDataSetChanged()
            // A page still loading would skip this request, so the reload waits for its reply.
            if (isLoading) isWaitUpdate = true
            getRequest()
        }
    }

    /**
     * New rows are appended to mList, and the adapter is pointed back at mList because reloadData
     * swaps in an empty list.
     */
    fun onUploadData(list: List<AdsItemInterface>, isNewList: Boolean = false) {
        activity?.runOnUiThread {
            mList.addAll(list)
            mAdapter?.ads = mList
            mAdapter?.notifyDataSetChanged()
            isLoading = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created before any view exists, so its listeners are attached once per
        // fragment instance.
        mAdapter = MainAdsAdapter(mList, context!!, true)
        mAdapter?.setOnAdsListListener(mOnAdsListListener)
        mAdapter?.setOnAdsBuyListener(mOnAdsBuyListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_ads_main, container, false)
    }

    /**
     * Wires the list, the loading view and retry, the purchase listener and the add button, then
     * loads the first page.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.contentList.adapter = mAdapter
        view!!.contentList.setHasFixedSize(true)
        view!!.contentList.layoutManager = LinearLayoutManager(context)
        // The LoadingView starts in its empty state but stays hidden until a reply needs it.
        mLoadingView = LoadingView(context!!, view!!.constraintLayout).emptyView()
        mLoadingView?.goneBlock()
        mLoadingView?.setOnRetryListener(mOnRetryListener)
        (activity as? MyAdsActivity)?.setOnBuyPurchaseListener(object : MyAdsActivity.OnBuyPurchaseListener {
            // A record is written only when both the purchase and the ad are present. The user id
            // is added only when someone is signed in.
            override fun onBuyPurchase(purchase: Purchase?, token: String, ads: AdsItemInterface?) {
                if (ads != null && purchase != null) {
                    val map: MutableMap<String, Any> = mutableMapOf()
                    map["idOrder"] = purchase.orderId
                    map["purchaseToken"] = token
                    map["purchaseTime"] = purchase.purchaseTime
                    map["sku"] = purchase.sku
                    map["idAds"] = ads.idItem
                    map["typeAds"] = ads.typeAdsItem.ads
                    map["typeUser"] = TYPE_USER_ADS.USER.user
                    map["typeDevice"] = TYPE_DEVICE.Android.gadget
                    val uid: String? = (activity as? MyAdsActivity)?.mAuth?.currentUser?.uid
                    if (uid != null) {
                        map["uidUser"] = uid
                    }
                    (activity as? MyAdsActivity)?.application?.let { app ->
                        if (app is CommonApplication) {
                            // The record goes to the buy collection. Success or failure is
                            // reported to the user with an alert.
                            app.mFirestore?.collection(FIRESTORE_BUY_COLLECTION)?.add(map)
                                ?.addOnSuccessListener {
                                    (activity as? MyAdsActivity)?.alertMessage(
                                        R.string.view_prolongation_and_lifting,
                                        R.string.view_order_will_be_processed
                                    )
                                }?.addOnFailureListener {
                                    (activity as? MyAdsActivity)?.alertMessage(
                                        R.string.error_view_info,
                                        R.string.view_order_error
                                    )
                                }
                        }
                    }
                }
            }
        })
        view!!.buttonAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a signed-in user can open the add screen. Anyone else gets an authorization
                // alert.
                val mUser: FirebaseUser? = (activity as? CommonActivity)?.mAuth?.currentUser
                if (mUser != null) {
                    val fragment: Fragment? = getAddAdsFragment()
                    if (fragment != null) {
                        // An AddAdsFragment calls back after adding, and this screen then reloads
                        // its list.
                        if (fragment is AddAdsFragment) {
                            fragment.setOnAddAdsFragment(object : AddAdsFragment.OnAddListener {
                                override fun onAdd() {
                                    reloadData()
                                }
                            })
                        }
                        (activity as? CommonActivity)?.addFragment(fragment)
                    }
                } else {
                    (activity as? CommonActivity)?.alertMessage(R.string.error_view_info, R.string.auth_must_authorized)
                }
            }
        })
        // This is the first load of the list.
        reloadData()
    }

    /**
     * The chosen ad is stored on the activity, and then a dialog lists the activity's SKU prices
     * for that ad.
     */
    fun alertDialogPrice(ad: AdsItemInterface) {
        (activity as? MyAdsActivity)?.mAdsTemp = ad
        val dialogView = layoutInflater.inflate(R.layout.alert_dialog_list, null)
        val recyclerPrice: RecyclerView = recyclerView(dialogView)
        val list: MutableList<SkuDetails>? = (activity as? MyAdsActivity)?.mSkuDetailsList
        // Without a loaded SKU list, no dialog is shown.
        if (list != null) {
            val adapter = PriceAdapter(list)
            recyclerPrice.adapter = adapter
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(ContextThemeWrapper(context, R.style.Theme_PelroRex_AlertDialog))
            builder.setTitle(R.string.view_prolongation_and_lifting)
            builder.setView(dialogView)
            builder.setNegativeButton(android.R.string.cancel) { d: DialogInterface?, any ->
                d?.dismiss()
            }
            val mAlertDialog: AlertDialog = builder.create()
            mAlertDialog.show()
            // Picking a price starts an INAPP purchase flow for that SKU and closes the dialog.
            // The result returns through the activity's purchase listener set in
            // onActivityCreated.
            adapter.setOnPriceListener(object : PriceAdapter.OnPriceListener {
                override fun onClick(skuDetails: SkuDetails) {
                    (activity as? MyAdsActivity)?.mBillingManager?.initiatePurchaseFlow(skuDetails.sku, BillingClient.SkuType.INAPP)
                    mAlertDialog.dismiss()
                }
            })
        }
    }

    /**
     * Prepares the dialog's list with a fixed size, a vertical layout and the check decoration.
     */
    fun recyclerView(dialogView: View): RecyclerView {
        val recyclerView: RecyclerView = dialogView.findViewById(R.id.list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(CheckRecyclerViewDecoration(context!!))
        return recyclerView
    }

    /**
     * Lets a detail screen ask this list to reload.
     */
    interface OnReloadDataListener {
        fun onReloadData()
    }
}
