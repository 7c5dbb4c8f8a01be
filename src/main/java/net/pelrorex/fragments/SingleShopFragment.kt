/*
 * Shows one shop ad and, for company users, lets them reserve a quantity of it. The view is
 * inflated in onCreateView. onActivityCreated then sets up the buttons by user type, shows a
 * loading overlay and calls getRequest, which loads the ad into the shared mNetworkResponse.
 * setContentView writes a loaded AdsShop into the views and keeps it in mAd for getPhone and
 * setBundleForRequest. showAddAd inflates a dialog layout into mViewAdd, chooseAlertDialog reads
 * it, and addData posts the result; getRequest and addData share the isLoading flag, so neither
 * starts while a request is marked in flight.
 */
package net.pelrorex.fragments

import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import info.hoang8f.android.segmented.SegmentedGroup

import net.pelrorex.CommonActivity
import net.pelrorex.Constants
import net.pelrorex.R
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.adapters.ParametersAdsAdapter
import net.pelrorex.decorations.ParametersRecyclerViewDecoration
import net.pelrorex.models.AdsShop
import net.pelrorex.models.DateInfo
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.ValuesStepper

class SingleShopFragment : SingleAdsFragment<AdsShop>() {

    /**
     * Holds the layout inflated by showAddAd; chooseAlertDialog reads the quantity and confirm
     * type from it and does nothing while it is null.
     */
    var mViewAdd: View? = null

    /**
     * Null until mAd is set, or when the ad has no user.
     */
    override fun getPhone(): String? = mAd?.user?.phone

    /**
     * Both values come from mAd, so they are put as null if no ad has been loaded yet.
     */
    override fun setBundleForRequest(bundle: Bundle) {
        bundle.putSerializable(AdsOrderFragment.mTypeQuantityBundle, mAd?.typeQuantity)
        bundle.putSerializable(AdsOrderFragment.mPostfixShopBundle, mAd?.postfix)
    }

    /**
     * mAd is assigned first so getPhone and setBundleForRequest see this ad; view and context must
     * be non-null here, since every lookup uses !!.
     */
    override fun setContentView(ad: AdsShop) {
        mAd = ad

        with(ad) {
            // Only the first photo is shown; with an empty list the image view is left as the
            // layout set it.
            if (this.photoItem.isNotEmpty()) {
                Picasso.with(context)
                        .load(Uri.parse(Constants.getImgUrl(this.photoItem[0])))
                        .placeholder(R.drawable.logo_launch)
                        .into(view!!.findViewById<ImageView>(R.id.photo))
            }

            if (this.photoUserItem != null) {
                Picasso.with(context)
                        .load(Uri.parse(Constants.getImgUrl(this.photoUserItem!!)))
                        .placeholder(R.drawable.no_photo_large)
                        .into(view!!.findViewById<CircleImageView>(R.id.photoLargeUser))
            }

            view!!.findViewById<TextView>(R.id.title).text = this.title
            view!!.findViewById<TextView>(R.id.description).text = this.description
            view!!.findViewById<TextView>(R.id.nameUser).text = this.nameUserItem
            // Rating bar and text change only when a rating exists, e.g. 4.5 shows as "(4.5)".
            if (this.ratingUserItem != null) {
                view!!.findViewById<RatingBar>(R.id.ratingUser).rating = this.ratingUserItem!!
                view!!.findViewById<TextView>(R.id.ratingTextUser).text = "(${this.ratingUserItem})"
            }
            // The profile listener is attached whether or not a user photo was loaded.
            view!!.findViewById<CircleImageView>(R.id.photoLargeUser).setOnClickListener(mOnClickProfileListener)
            view!!.findViewById<TextView>(R.id.mainInformation).text = this.addressItem

            view!!.findViewById<TextView>(R.id.category).text = this.getCategorySingleItem(context!!)
            view!!.findViewById<TextView>(R.id.unit).text = this.getUnitSingleItem(context!!)
            view!!.findViewById<TextView>(R.id.additionalInformation).text =
                    this.getLocationItem(context!!)
            view!!.findViewById<TextView>(R.id.date).text = DateInfo.getDateToString(this.start)

            view!!.findViewById<TextView>(R.id.price).text = this
                    .getPriceSingleItem(context!!, mCurrencyUser)

            val data = this.getParams(context!!)
            view!!.findViewById<RecyclerView>(R.id.parameters).setHasFixedSize(true)

            // Parameter items flow in rows, wrap onto new lines when full, and each line is
            // centered.
            val flexboxLayoutManager = FlexboxLayoutManager(context)
            flexboxLayoutManager.justifyContent = JustifyContent.CENTER
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            flexboxLayoutManager.flexDirection = FlexDirection.ROW

            val itemsDivider = ParametersRecyclerViewDecoration(context!!)
            view!!.findViewById<RecyclerView>(R.id.parameters).layoutManager = flexboxLayoutManager
            view!!.findViewById<RecyclerView>(R.id.parameters).adapter =
                    ParametersAdsAdapter(data, context!!)
            view!!.findViewById<RecyclerView>(R.id.parameters).addItemDecoration(itemsDivider)
        }
    }

    /**
     * Turns the dialog's inputs into request fields; e.g. stepper at 3 with manual confirmation
     * gives affirmed "3" and type_suggest "1", and no checked button falls back to "0". mIdAd must
     * be non-null.
     */
    override fun chooseAlertDialog() {
        if (mViewAdd != null) {
            val quantity = mViewAdd!!.findViewById<ValuesStepper>(R.id.reservedQuantity).currentValue
            // 1 for manual confirmation, 0 otherwise
            val type = when (mViewAdd!!.findViewById<SegmentedGroup>(R.id.confirmType).checkedRadioButtonId) {
                R.id.confirmAuto -> 0
                R.id.confirmManual -> 1
                else -> 0
            }
            val parameters = mutableMapOf(
                    "id_ads" to mIdAd!!,
                    "affirmed" to quantity.toString(),
                    "type_suggest" to type.toString()
            )
            addData(parameters)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_shop, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts at 60dp and grows to 100dp when the company ads button is shown.
        var bottomMarginConnectButton = convertDpToPx(60)

        // Any other user type leaves the ads button as the layout defines it.
        when {
            mTypeUser === TYPE_USER_ADS.USER -> {
                view!!.findViewById<Button>(R.id.ads)?.visibility = View.GONE
            }
            mTypeUser === TYPE_USER_ADS.COMPANY -> {
                bottomMarginConnectButton += convertDpToPx(40f)
                view!!.findViewById<Button>(R.id.ads)?.visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.ads)?.setOnClickListener {
                    showAddAd()
                }
            }
        }

        view!!.findViewById<Button>(R.id.order).setOnClickListener {
            getOrderFragment()
        }

        // The bottom margin is set only when the button's params are ConstraintLayout params.
        val buttonLayoutParams = view!!.findViewById<Button>(R.id.connect).layoutParams
                as? ConstraintLayout.LayoutParams
        buttonLayoutParams?.bottomMargin = bottomMarginConnectButton
        view!!.findViewById<Button>(R.id.connect).layoutParams = buttonLayoutParams

        // The overlay covers the constraint layout and is shown before the request starts.
        mLoadingView = LoadingView(
                context!!, view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)
        ).loadingView()
        mLoadingView?.visibleBlock()
        view!!.findViewById<Button>(R.id.connect).setOnClickListener {
            sendMessage()
        }

        // Called last, so buttons and the overlay are ready before any response arrives.
        getRequest()
    }

    /**
     * USER goes through view; every other type, COMPANY included, goes through viewCompany. Both
     * pass requestParameters and report to mNetworkResponse; a call while isLoading is true is
     * dropped.
     */
    fun getRequest() {
        when {
            mTypeUser === TYPE_USER_ADS.USER -> if (!isLoading) {
                isLoading = true
                AdsShop.view(
                        context!!, requestParameters, mNetworkResponse
                )
            }
            else -> if (!isLoading) {
                isLoading = true
                AdsShop.viewCompany(
                        context!!, requestParameters, mNetworkResponse
                )
            }
        }
    }

    /**
     * Only company users send, and only when no request is marked in flight; the flag is cleared
     * in the callback.
     */
    fun addData(parameters: Map<String, String>) {
        if (mTypeUser === TYPE_USER_ADS.COMPANY && !isLoading) {
            isLoading = true
            AdsShop.addCompany(
                    context!!, parameters,
                    object : NetworkResponse<ResponseResult> {
                        override fun onResponse(
                                error: ResponseErrors?,
                                result: ResponseResult?,
                                pagination: NetworkAppPagination?
                        ) {
                            // Dialogs run on the UI thread; a result wins over an error, and when
                            // both are null nothing is shown.
                            activity?.runOnUiThread {
                                when {
                                    result != null -> {
                                        (activity as? CommonActivity)?.alertMessage(
                                                R.string.view_add_completed_title,
                                                R.string.view_add_completed_description
                                        )
                                    }
                                    // Each error description goes on its own line of the message.
                                    error != null -> {
                                        (activity as? CommonActivity)?.alertMessage(
                                                R.string.error_view_info,
                                                error.description.joinToString(separator = "\n")
                                        )
                                    }
                                }
                            }
                            // Cleared on the callback's thread after the UI work is posted, so it
                            // is reset even when the activity is gone.
                            isLoading = false
                        }
                    }
            )
        }
    }

    /**
     * Inflated with no parent and stored so chooseAlertDialog can read the inputs after the dialog
     * closes.
     */
    fun showAddAd() {
        this.mViewAdd = layoutInflater.inflate(R.layout.alert_dialog_add_shop, null)

        mViewAdd?.let {
            launchAlertDialog(R.string.alert_dialog_add_ad, mViewAdd!!)
        }
    }
}
