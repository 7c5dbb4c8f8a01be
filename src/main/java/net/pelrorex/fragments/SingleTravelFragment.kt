/*
 * Shows one travel ad in detail and, for company ads, lets the viewer send a booking request
 * through a dialog. onActivityCreated sets up the buttons, moves the connect button up, shows a
 * loading view and calls getRequest. getRequest fetches the ad through the shared mNetworkResponse
 * callback, and setContentView fills every widget from an AdsTravel. showAddAd inflates the
 * booking dialog into mViewAdd; chooseAlertDialog later reads that view and hands the collected
 * fields to addData. The shared isLoading flag lets only one request run at a time.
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
import net.pelrorex.models.AdsTravel
import net.pelrorex.models.DateInfo
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.ValuesStepper

class SingleTravelFragment : SingleAdsFragment<AdsTravel>() {

    /**
     * Holds the booking dialog view created by showAddAd; chooseAlertDialog does nothing while it
     * is null.
     */
    var mViewAdd: View? = null

    /**
     * Null when no ad has been loaded yet or the ad has no user.
     */
    override fun getPhone(): String? = mAd?.user?.phone

    /**
     * Needs the fragment view to exist, since every lookup uses view!!; storing the ad in mAd
     * first lets getPhone and the other base-class code use it.
     */
    override fun setContentView(ad: AdsTravel) {
        this.mAd = ad
        // photoItem must be non-null; only the first photo is shown, and an empty list leaves the
        // image from the layout.
        if (ad.photoItem!!.size > 0) {
            Picasso.with(context).load(Uri.parse(Constants.getImgUrl(ad.photoItem!![0])))
                    .placeholder(R.drawable.logo_launch).into(view!!.findViewById<ImageView>(R.id.photo))
        }

        val urlUserImgLarge = ad.photoUserItem
        // Without a user photo URL, the CircleImageView keeps its image from the layout.
        if (urlUserImgLarge != null)
            Picasso.with(context).load(Uri.parse(Constants.getImgUrl(urlUserImgLarge)))
                    .placeholder(R.drawable.no_photo_large).into(view!!.findViewById<CircleImageView>(R.id.photoLargeUser))

        val title: TextView? = view!!.findViewById(R.id.title)
        title!!.text = ad.title
        val description: TextView? = view!!.findViewById(R.id.description)
        description!!.text = ad.description
        val nameUser: TextView? = view!!.findViewById(R.id.nameUser)
        nameUser!!.text = ad.nameUserItem
        val rating: Float? = ad.ratingUserItem
        // A rating of 4.5 fills the bar to 4.5 and shows "(4.5)"; when the rating is null, both
        // views keep their layout defaults.
        if (rating != null) {
            val ratingUser: RatingBar? = view!!.findViewById(R.id.ratingUser)
            ratingUser!!.rating = rating
            val ratingTextUser: TextView? = view!!.findViewById(R.id.ratingTextUser)
            ratingTextUser!!.text = "(${rating})"
        }

        view!!.findViewById<CircleImageView>(R.id.photoLargeUser).setOnClickListener(mOnClickProfileListener)

        val fromPlace: TextView? = view!!.findViewById(R.id.fromPlace)
        fromPlace!!.text = ad.getLocationFromCountryItem(context!!)
        val toPlace: TextView? = view!!.findViewById(R.id.toPlace)
        toPlace!!.text = ad.getLocationToCountryItem(context!!)
        val titleAgency: TextView? = view!!.findViewById(R.id.titleAgency)
        titleAgency!!.text = ad.agency?.name
        val agencyAddress: TextView? = view!!.findViewById(R.id.agencyAddress)
        agencyAddress!!.text = ad.addressItem
        val agencyCountry: TextView? = view!!.findViewById(R.id.agencyCountry)
        agencyCountry!!.text = ad.getLocationCountryItem(context!!)
        val dateView: TextView? = view!!.findViewById(R.id.date)
        dateView!!.text = DateInfo.getDateToString(ad.start)

        val price: TextView? = view!!.findViewById(R.id.price)
        // The price is formatted for the viewer's currency held in mCurrencyUser.
        price!!.text = ad.getPriceSingleItem(context!!, mCurrencyUser)
        val paramsViews = ad.getParams(context!!)
        view!!.findViewById<RecyclerView>(R.id.parameters)!!.setHasFixedSize(true)

        // Parameter chips go in horizontal rows that wrap onto new lines, with each row centred.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.justifyContent = JustifyContent.CENTER
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW

        val itemDecoration = ParametersRecyclerViewDecoration(context!!)

        view!!.findViewById<RecyclerView>(R.id.parameters)!!.layoutManager = flexboxLayoutManager
        view!!.findViewById<RecyclerView>(R.id.parameters)!!.adapter = ParametersAdsAdapter(paramsViews, context!!)
        view!!.findViewById<RecyclerView>(R.id.parameters)!!.addItemDecoration(itemDecoration)
    }

    /**
     * Turns the dialog's choices into request fields: gender is 1 for male, 2 for female and 0 for
     * none, and the confirm type falls back to automatic (0) when nothing is checked. For example,
     * 3 people, female and manual confirmation give affirmed "3", gender "2" and type_suggest "1".
     */
    override fun chooseAlertDialog() {
        mViewAdd?.let {
            val affirmed: ValuesStepper? = it.findViewById(R.id.reservedPeople)
            val currentAffirmed = affirmed!!.currentValue
            // 1 - male, 2 - female, 0 - not chosen
            val genderView: SegmentedGroup? = it.findViewById(R.id.gender)
            val gender = when (genderView!!.checkedRadioButtonId) {
                R.id.male -> 1
                R.id.female -> 2
                else -> 0
            }

            // 1 - manual confirmation, 0 - automatic
            val typeSuggestView: SegmentedGroup? = it.findViewById(R.id.confirmType)
            val typeSuggest = when (typeSuggestView!!.checkedRadioButtonId) {
                R.id.confirmManual -> 1
                R.id.confirmAuto -> 0
                else -> 0
            }

            // mIdAd must be set before the dialog is confirmed, and every value is sent as a
            // string.
            val map = mutableMapOf(
                    Pair("id_ads", mIdAd!!),
                    Pair("affirmed", currentAffirmed.toString()),
                    Pair("gender", gender.toString()),
                    Pair("type_suggest", typeSuggest.toString())
            )
            // addData sends the fields only when the viewer is a company; otherwise they are
            // dropped.
            addData(map)
        }
    }

    /**
     * Adds nothing, so the request uses requestParameters as they are.
     */
    override fun setBundleForRequest(bundle: Bundle) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_travel, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The base bottom margin of the connect button is 60dp; company viewers get 40dp more to
        // clear the visible ads button.
        var margin = convertDpToPx(60)

        if (mTypeUser == TYPE_USER_ADS.USER)
            view!!.findViewById<Button>(R.id.ads)?.visibility = View.GONE
        else if (mTypeUser == TYPE_USER_ADS.COMPANY) {
            // leave room for the visible "ads" button
            margin += convertDpToPx(40f)
            view!!.findViewById<Button>(R.id.ads)?.visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.ads)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showAddAd()
                }
            })
        }

        view!!.findViewById<Button>(R.id.order)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getOrderFragment()
            }
        })

        // The safe cast gives null for other layout param types, in which case the margin is not
        // set.
        val params = view!!.findViewById<Button>(R.id.connect)!!.layoutParams as? ConstraintLayout.LayoutParams
        params?.bottomMargin = margin
        view!!.findViewById<Button>(R.id.connect)!!.layoutParams = params

        // The loading overlay covers the constraint layout and is shown before the request starts.
        mLoadingView = LoadingView(context!!, view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)!!)
                .loadingView()
        mLoadingView?.visibleBlock()
        view!!.findViewById<Button>(R.id.connect)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sendMessage()
            }
        })
        getRequest()
    }

    /**
     * Picks the user or company endpoint from mTypeUser; while isLoading is true, a second call is
     * ignored.
     */
    fun getRequest() {
        if (mTypeUser == TYPE_USER_ADS.USER) {
            if (isLoading.not()) {
                isLoading = true
                AdsTravel.view(context!!, requestParameters, mNetworkResponse)
            }
        } else if (isLoading.not()) {
            isLoading = true
            AdsTravel.viewCompany(context!!, requestParameters, mNetworkResponse)
        }
    }

    /**
     * Posts only for COMPANY viewers and only when no request is pending; USER viewers send
     * nothing.
     */
    fun addData(parameters: Map<String, String>) {
        if (mTypeUser == TYPE_USER_ADS.COMPANY) {
            if (isLoading.not()) {
                isLoading = true
                AdsTravel.addCompany(context!!, parameters, object : NetworkResponse<ResponseResult> {
                    override fun onResponse(errors: ResponseErrors?, result: ResponseResult?,
                                            pagination: NetworkAppPagination?) {
                        // The callback can arrive off the main thread, so the alert is posted to
                        // the UI thread; with no activity attached, no alert is shown.
                        activity?.runOnUiThread(object : Runnable {
                            override fun run() {
                                // A result takes precedence over errors; when both are null,
                                // nothing is shown.
                                when {
                                    result != null -> {
                                        val common = activity
                                        if (common is CommonActivity) {
                                            common.alertMessage(R.string.view_add_completed_title,
                                                    R.string.view_add_completed_description)
                                        }
                                    }
                                    errors != null -> {
                                        val common = activity
                                        if (common is CommonActivity) {
                                            // Each error description goes on its own line of the
                                            // alert.
                                            common.alertMessage(R.string.error_view_info,
                                                    errors.description.joinToString("\n"))
                                        }
                                    }
                                }
                            }
                        })
                        // Reset in the callback itself, so it can become false before the posted
                        // Runnable has run.
                        isLoading = false
                    }
                })
            }
        }
    }

    /**
     * Each call replaces mViewAdd with a fresh dialog view, so chooseAlertDialog reads the most
     * recently shown dialog.
     */
    fun showAddAd() {
        mViewAdd = layoutInflater.inflate(R.layout.alert_dialog_add_travel, null)
        mViewAdd?.let { launchAlertDialog(R.string.alert_dialog_add_ad, it) }
    }
}
