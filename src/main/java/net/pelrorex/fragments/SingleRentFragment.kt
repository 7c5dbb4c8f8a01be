/*
 * Shows one rent ad and, for company users, sends an add request built from a dialog.
 * onActivityCreated sets the buttons and bottom margin by user type, shows a loading block and
 * calls getRequest, which picks the user or company view endpoint and reports to mNetworkResponse.
 * setContentView fills the screen from an AdsRent. showAddAd inflates the dialog into mViewAdd,
 * and chooseAlertDialog turns its controls into the parameter map for addData. getRequest and
 * addData share the isLoading flag: each starts a call only while it is false and then sets it to
 * true.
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
import net.pelrorex.models.AdsRent
import net.pelrorex.models.DateInfo
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.ValuesStepper

class SingleRentFragment: SingleAdsFragment<AdsRent>() {
    /**
     * Holds the dialog layout from showAddAd; chooseAlertDialog does nothing while it is null.
     */
    var mViewAdd: View? = null
    override fun getPhone(): String? {
        return mAd?.user?.phone
    }

    /**
     * Uses view!! throughout, so it must run only while the fragment's view exists. Only the first
     * photo in photoItem is loaded, and the ad's parameters are laid out in centred rows that
     * wrap.
     */
    override fun setContentView(ad: AdsRent) {
        mAd = ad
        if (ad.photoItem.isNotEmpty()) {
            Picasso.with(context)
                    .load(Uri.parse(Constants.getImgUrl(ad.photoItem[0])))
                    .placeholder(R.drawable.logo_launch)
                    .into(view!!.findViewById<ImageView>(R.id.photo))
        }

        if (ad.photoUserItem != null) {
            Picasso.with(context)
                    .load(Uri.parse(Constants.getImgUrl(ad.photoUserItem!!)))
                    .placeholder(R.drawable.no_photo_large)
                    .into(view!!.findViewById<CircleImageView>(R.id.photoLargeUser))
        }
        view!!.findViewById<TextView>(R.id.title).text = ad.title
        view!!.findViewById<TextView>(R.id.description).text = ad.description
        view!!.findViewById<TextView>(R.id.nameUser).text = ad.nameUserItem
        // The rating appears both as stars and as text in parentheses, so 4.5 gives "(4.5)". When
        // it is null, both views keep their layout defaults.
        if (ad.ratingUserItem != null) {
            view!!.findViewById<RatingBar>(R.id.ratingUser).rating = ad.ratingUserItem!!
            view!!.findViewById<TextView>(R.id.ratingTextUser).text = "(${ad.ratingUserItem!!})"
        }
        view!!.findViewById<CircleImageView>(R.id.photoLargeUser).setOnClickListener(mOnClickProfileListener)
        view!!.findViewById<TextView>(R.id.mainInformation).text = ad.addressItem
        view!!.findViewById<TextView>(R.id.additionalInformation).text = ad.getLocationItem(context!!)
        view!!.findViewById<TextView>(R.id.date).text = DateInfo.getDateToString(ad.start)
        view!!.findViewById<TextView>(R.id.price).text = ad.getPriceSingleItem(context!!, mCurrencyUser)
        val parameters = ad.getParams(context!!)
        view!!.findViewById<RecyclerView>(R.id.parameters).setHasFixedSize(true)
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.justifyContent = JustifyContent.CENTER
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        val itemDecoration = ParametersRecyclerViewDecoration(context!!)
        view!!.findViewById<RecyclerView>(R.id.parameters).run {
            this.layoutManager = layoutManager
            adapter = ParametersAdsAdapter(parameters, this@SingleRentFragment.context!!)
        }
        view!!.findViewById<RecyclerView>(R.id.parameters).addItemDecoration(itemDecoration)
    }

    override fun chooseAlertDialog() {
        if (mViewAdd != null) {
            val reservedPeople = mViewAdd!!.findViewById<ValuesStepper>(R.id.reservedPeople).currentValue
            // Maps the selected segment to a code: male is 1, female is 2, and no selection or any
            // other id is 0.
            val gender = when(mViewAdd!!.findViewById<SegmentedGroup>(R.id.gender).checkedRadioButtonId) {
                R.id.male -> 1
                R.id.female -> 2
                else -> 0
            }
            // Automatic confirmation and no selection both give 0. Manual confirmation gives 1.
            val typeSuggest = when(mViewAdd!!.findViewById<SegmentedGroup>(R.id.confirmType).checkedRadioButtonId) {
                R.id.confirmAuto -> 0
                R.id.confirmManual -> 1
                else -> 0
            }

            // mIdAd must already be set. All values are sent as strings, so 3 people, female and
            // manual give affirmed "3", gender "2" and type_suggest "1".
            addData(mutableMapOf("id_ads" to mIdAd!!,
                            "affirmed" to reservedPeople.toString(),
                            "gender" to gender.toString(),
                            "type_suggest" to typeSuggest.toString()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_rent, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The connect button's bottom margin starts at 60dp. Company users get 40dp more, which
        // leaves room for the visible ads button. For example, a company user gets 100dp in total.
        var margin = convertDpToPx(60)
        if (mTypeUser == TYPE_USER_ADS.USER) {
            view!!.findViewById<Button>(R.id.ads)?.visibility = View.GONE
        } else if (mTypeUser == TYPE_USER_ADS.COMPANY) {
            margin += convertDpToPx(40.0f)
            view!!.findViewById<Button>(R.id.ads)?.visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.ads)?.setOnClickListener { showAddAd() }
        }

        view!!.findViewById<Button>(R.id.order).setOnClickListener { getOrderFragment() }
        val connect = view!!.findViewById<Button>(R.id.connect)
        // Reassigning layoutParams after changing bottomMargin is what makes the new margin take
        // effect.
        val params = connect!!.layoutParams as? ConstraintLayout.LayoutParams
        params?.bottomMargin = margin
        view!!.findViewById<Button>(R.id.connect).layoutParams = params
        // The loading block covers constraintLayout and is shown before getRequest starts the
        // network call.
        mLoadingView = LoadingView(context!!,
                                    view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)).loadingView()
        mLoadingView?.visibleBlock()
        view!!.findViewById<Button>(R.id.connect).setOnClickListener { sendMessage() }
        getRequest()
    }

    /**
     * USER calls the view endpoint, and every other type, including COMPANY, calls viewCompany. A
     * call made while isLoading is true is dropped, not queued.
     */
    fun getRequest() {
        if (mTypeUser == TYPE_USER_ADS.USER) {
            if (!isLoading) {
                isLoading = true
                AdsRent.view(context!!, requestParameters, mNetworkResponse)
            }
        } else {
            if (!isLoading) {
                isLoading = true
                AdsRent.viewCompany(context!!, requestParameters, mNetworkResponse)
            }
        }
    }

    /**
     * Only COMPANY users send anything. For any other type, the parameters are ignored.
     */
    fun addData(parameters: Map<String, String>) {
        if (mTypeUser == TYPE_USER_ADS.COMPANY) {
            if (!isLoading) {
                isLoading = true
                AdsRent.addCompany(context!!, parameters, object : NetworkResponse<ResponseResult> {
                    override fun onResponse(error: ResponseErrors?, result: ResponseResult?, pagination: NetworkAppPagination?) {
                        activity?.runOnUiThread {

                            // A non-null result takes priority over an error. The error's
                            // description lines are joined with newlines into one message.
                            if (result != null) {
                                (activity as? CommonActivity)?.alertMessage(R.string.view_add_completed_title, R.string.view_add_completed_description)

                            } else if (error != null) {
                                (activity as? CommonActivity)?.alertMessage(R.string.error_view_info, error.description.joinToString("\n"))
                            }
                        }
                        // This runs on the network callback's thread, not inside runOnUiThread, so
                        // the flag is cleared even when the activity is gone.
                        isLoading = false
                    }
                })
            }
        }
    }

    fun showAddAd() {
        // The layout is inflated with no parent. It is kept in mViewAdd so that chooseAlertDialog
        // can read its controls later.
        mViewAdd = layoutInflater.inflate(R.layout.alert_dialog_add_rent, null)
        if (mViewAdd != null) {
            launchAlertDialog(R.string.alert_dialog_add_ad, mViewAdd!!)
        }
    }

    /**
     * Adds nothing to the bundle, so the request uses only the parameters the base class already
     * set.
     */
    override fun setBundleForRequest(bundle: Bundle) {
    }
}
