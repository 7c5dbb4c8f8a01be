/*
 * Shows a form for placing an order against one ad and sends it to the server. onCreate reads the
 * ad id, unit price, ad and user types, currency and any preset postfixes from the arguments, and
 * onActivityCreated then fills the form with them. For SHOP and SERVICES ads a postfix button
 * opens a dialog list of units, and the picked unit is kept in the matching field. The send button
 * gathers the form into a string map for SuggestionAds.add. The isLoading flag and the loading
 * view block repeat sends until the reply arrives on the UI thread.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import net.pelrorex.CURRENCY
import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.SERVICE_POSTFIX
import net.pelrorex.SHOP_POSTFIX
import net.pelrorex.TYPE_ADS
import net.pelrorex.TYPE_QUANTITY
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.adapters.CheckAdapter
import net.pelrorex.decorations.CheckRecyclerViewDecoration
import net.pelrorex.models.CheckPostfixService
import net.pelrorex.models.CheckPostfixShop
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.models.SuggestionAds
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.InputFilterMinMax
import net.pelrorex.widget.LoadingView

class AdsOrderFragment : Fragment() {

    interface OnSaveListener {
        fun onSave()
    }

    /**
     * Called only after the server returns a result, just before this fragment pops itself off the
     * back stack.
     */
    var mOnSaveListener: OnSaveListener? = null

    /**
     * Filled from the arguments in onCreate under the matching companion keys; these defaults stay
     * when no arguments bundle is supplied.
     */
    var mIdAds: String = ""
    var mPriceForUnit: Int = 0
    var mTypeAds: TYPE_ADS? = null
    var mTypeUser: TYPE_USER_ADS? = null
    var mTypeQuantity: TYPE_QUANTITY? = null
    var mCurrency: CURRENCY = CURRENCY.USD
    /**
     * Only one of the two postfix fields is used, chosen by mTypeAds: SHOP reads and writes
     * mPostfixShop, and SERVICES uses mPostfixService. Each starts from the arguments and is
     * replaced by a pick in the dialog.
     */
    var mPostfixShop: SHOP_POSTFIX? = null
    var mPostfixService: SERVICE_POSTFIX? = null

    var mLoadingView: LoadingView? = null

    /**
     * Set when a request starts and cleared on the UI thread once the response arrives, so taps on
     * the send button in between are ignored.
     */
    var isLoading: Boolean = false

    companion object {

        /**
         * Argument keys: the caller must store values under these with matching types, the price
         * as a Long and the enums as Serializable.
         */
        val mIdAdsBundle = "id_ads_bundle"
        val mPriceForUnitBundle = "price_for_unit_bundle"
        val mTypeAdsBundle = "type_ads_bundle"
        val mTypeUserBundle = "type_user_bundle"
        val mTypeQuantityBundle = "type_quantity_bundle"
        val mCurrencyBundle = "currency_bundle"
        val mPostfixShopBundle = "postfix_shop_bundle"
        val mPostfixServiceBundle = "postfix_service_bundle"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            mIdAds = getString(mIdAdsBundle, "")
            // The price is read as a Long and narrowed to Int, so for example 150L becomes 150.
            mPriceForUnit = getLong(mPriceForUnitBundle, 0).toInt()
            mTypeAds = getSerializable(mTypeAdsBundle) as? TYPE_ADS
            mTypeUser = getSerializable(mTypeUserBundle) as? TYPE_USER_ADS
            mTypeQuantity = getSerializable(mTypeQuantityBundle) as? TYPE_QUANTITY
            mCurrency = getSerializable(mCurrencyBundle) as CURRENCY
            mPostfixShop = getSerializable(mPostfixShopBundle) as? SHOP_POSTFIX
            mPostfixService = getSerializable(mPostfixServiceBundle) as? SERVICE_POSTFIX
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_ads_order, container, false)
        (activity as? CommonActivity)?.setupUI(v)
        return v
    }

    /**
     * Runs after onCreate, so the fields read from the arguments are ready to fill the form, and
     * after onCreateView, so view is already inflated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<Button>(R.id.currency).text = mCurrency.currency
        // Quantity starts at 1, and both number fields accept only 1 to 2,000,000,000 through
        // InputFilterMinMax, which keeps typed values inside Int range.
        view!!.findViewById<EditText>(R.id.reservedQuantity).setText("1")
        view!!.findViewById<EditText>(R.id.reservedQuantity).filters =
            arrayOf(InputFilterMinMax(1, 2_000_000_000))
        view!!.findViewById<EditText>(R.id.priceForUnit).setText("$mPriceForUnit")
        view!!.findViewById<EditText>(R.id.priceForUnit).filters =
            arrayOf(InputFilterMinMax(1, 2_000_000_000))
        // RENT and TRAVEL hide the postfix button. A null or other type leaves the button as the
        // layout defines it, with no click handler.
        when (mTypeAds) {
            TYPE_ADS.RENT, TYPE_ADS.TRAVEL -> {
                view!!.findViewById<Button>(R.id.postfix).visibility = View.GONE
            }
            TYPE_ADS.SHOP -> {
                view!!.findViewById<Button>(R.id.postfix).visibility = View.VISIBLE
                // The button keeps its layout text until a postfix is known, either from the
                // arguments or from a dialog pick.
                if (mPostfixShop != null)
                    view!!.findViewById<Button>(R.id.postfix).text = context?.getString(mPostfixShop!!.titleRes)
                view!!.findViewById<Button>(R.id.postfix).setOnClickListener { getPostfixShop() }
            }
            TYPE_ADS.SERVICES -> {
                view!!.findViewById<Button>(R.id.postfix).visibility = View.VISIBLE
                if (mPostfixService != null)
                    view!!.findViewById<Button>(R.id.postfix).text = context?.getString(mPostfixService!!.titleRes)
                view!!.findViewById<Button>(R.id.postfix).setOnClickListener { getPostfixService() }
            }
            else -> {
            }
        }
        view!!.findViewById<Button>(R.id.sendRequestButton).setOnClickListener { getRequest() }
        // Built after the views exist because it is attached to the root ConstraintLayout, and
        // hidden at once so it shows only while a request runs.
        mLoadingView = LoadingView(
            context!!,
            view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)
        ).uploadView()
        mLoadingView?.goneBlock()
    }

    /**
     * Lists the shop units in a dialog, narrowed by mTypeQuantity when one was given. Tapping a
     * row stores its postfix, relabels the button and closes the dialog.
     */
    fun getPostfixShop() {
        val view = layoutInflater.inflate(R.layout.alert_dialog_list, null)
        val recyclerView = recyclerView(view)
        val postfixAdapter = if (mTypeQuantity != null) CheckPostfixShop.postfix(context!!, mTypeQuantity!!) else CheckPostfixShop.postfix(context!!)
        val mAdapter = CheckAdapter(postfixAdapter.toMutableList())
        recyclerView.adapter = mAdapter
        // The dialog is created and shown before the click listener is set, and the listener
        // captures it so it can dismiss the dialog after a pick.
        val dialog = launchAlertDialog(view, R.string.view_add_measure)
        mAdapter.setOnClickListener(object : CheckAdapter.OnClickListener {
            override fun onClick(position: Int) {
                mPostfixShop = postfixAdapter[position].postfix
                this@AdsOrderFragment.view!!.findViewById<Button>(R.id.postfix).text = context!!.getString(mPostfixShop!!.titleRes)
                dialog.dismiss()
            }
        })
    }

    /**
     * Follows the same flow as getPostfixShop, but for service units and mPostfixService.
     */
    fun getPostfixService() {
        val view = layoutInflater.inflate(R.layout.alert_dialog_list, null)
        val recyclerView = recyclerView(view)
        val postfixAdapter = if (mTypeQuantity != null) CheckPostfixService.postfix(context!!, mTypeQuantity!!) else CheckPostfixService.postfix(context!!)
        val mAdapter = CheckAdapter(postfixAdapter.toMutableList())
        recyclerView.adapter = mAdapter
        val dialog = launchAlertDialog(view, R.string.view_add_measure)
        mAdapter.setOnClickListener(object : CheckAdapter.OnClickListener {
            override fun onClick(position: Int) {
                mPostfixService = postfixAdapter[position].postfix
                this@AdsOrderFragment.view!!.findViewById<Button>(R.id.postfix).text = context!!.getString(mPostfixService!!.titleRes)
                dialog.dismiss()
            }
        })
    }

    /**
     * Back presses and outside taps cannot close this dialog; only the cancel button or a list
     * pick dismisses it.
     */
    fun launchAlertDialog(view: View, resTitle: Int): AlertDialog {
        val themedContext = ContextThemeWrapper(context!!, R.style.Theme_PelroRex_AlertDialog)
        val builder = AlertDialog.Builder(themedContext).apply {
            setTitle(resTitle)
            setView(view)
            setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        }
        return builder.create().apply { setCancelable(false) }.apply { show() }
    }

    /**
     * Sets up the list inside the given dialog layout with a vertical layout manager and check
     * decoration; the caller supplies the adapter.
     */
    fun recyclerView(view: View): RecyclerView {
        val recyclerView = view.findViewById<RecyclerView>(R.id.list).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AdsOrderFragment.context!!)
            addItemDecoration(CheckRecyclerViewDecoration(this@AdsOrderFragment.context!!))
        }
        return recyclerView
    }

    /**
     * Collects the form into string parameters, with quantity and price sent exactly as typed, and
     * posts them through SuggestionAds.add.
     */
    fun getRequest() {
        if (!isLoading) {
            isLoading = true
            mLoadingView?.visibleBlock()
            val params = mutableMapOf<String, String>()
            params["id_ads"] = mIdAds
            params["type_ads"] = "${mTypeAds?.ads}"
            params["type_user_ads"] = "${mTypeUser?.user}"
            params["quantity"] = view!!.findViewById<EditText>(R.id.reservedQuantity).text.toString()
            params["currency"] = mCurrency.currency
            params["comment"] = view!!.findViewById<EditText>(R.id.message).text.toString()
            // The postfix key is added only for SHOP and SERVICES ads, the same types that show
            // the postfix button.
            if (mTypeAds == TYPE_ADS.SHOP)
                params["postfix"] = "${mPostfixShop?.postfix}"
            else if (mTypeAds == TYPE_ADS.SERVICES)
                params["postfix"] = "${mPostfixService?.postfix}"
            params["price"] = view!!.findViewById<EditText>(R.id.priceForUnit).text.toString()

            SuggestionAds.add(context!!, params, object : NetworkResponse<ResponseResult> {
                override fun onResponse(
                    error: ResponseErrors?,
                    result: ResponseResult?,
                    pagination: NetworkAppPagination?
                ) {
                    // The reply is handled on the UI thread because it touches views, the listener
                    // and the back stack.
                    activity?.runOnUiThread {
                        // A result means success: the host is told and this fragment leaves
                        // through popBackStack. An error is shown in a CommonActivity alert, with
                        // its descriptions joined one per line.
                        if (result != null) {
                            mOnSaveListener?.onSave()
                            fragmentManager?.popBackStack()
                        }
                        if (error != null) (activity as? CommonActivity)?.alertMessage(R.string.error_view_info, error.description.joinToString("\n"))
                        // Cleared after a result, an error or neither, so the send button works
                        // again and the loading block is hidden.
                        isLoading = false
                        mLoadingView?.goneBlock()
                    }
                }
            })

        }
    }

}
