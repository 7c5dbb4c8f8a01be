/*
 * Shows one service ad. When the activity is created, the fragment sets up its buttons and bottom
 * margin by user type, shows a loading block and requests the ad. setContentView then fills the
 * photos, texts, rating and a flexbox list of parameters from an AdsService. Company users get an
 * extra button that inflates a dialog; chooseAlertDialog reads that dialog's stepper value and
 * confirm type and sends them through addData. The shared isLoading flag stops a new view or add
 * request from starting while one is pending.
 */
package net.pelrorex.fragments

import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.squareup.picasso.Picasso
import info.hoang8f.android.segmented.SegmentedGroup
import kotlinx.android.synthetic.main.fragment_single_services.view.*
import net.pelrorex.CommonActivity
import net.pelrorex.Constants
import net.pelrorex.R
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.adapters.ParametersAdsAdapter
import net.pelrorex.decorations.ParametersRecyclerViewDecoration
import net.pelrorex.models.AdsService
import net.pelrorex.models.DateInfo
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.ValuesStepper

class SingleServicesFragment: SingleAdsFragment<AdsService>() {

    /**
     * Holds the dialog view inflated by showAddAd; chooseAlertDialog reads its controls and does
     * nothing while it is still null.
     */
    var mViewAdd: View? = null

    override fun getPhone(): String? {
        return mAd?.user?.phone
    }

    override fun setContentView(ad: AdsService) {
        mAd = ad

        // Only the first photo of the ad is loaded; with an empty list the photo view is left as
        // it was.
        if (ad.photoItem.isNotEmpty()) {
            Picasso.with(context)
                    .load(Uri.parse(Constants.getImgUrl(ad.photoItem[0])))
                    .placeholder(R.drawable.logo_launch)
                    .into(view!!.photo)
        }

        val photoUserItem = ad.photoUserItem
        if (photoUserItem != null) {
            Picasso.with(context)
                    .load(Uri.parse(Constants.getImgUrl(photoUserItem)))
                    .placeholder(R.drawable.no_photo_large)
                    .into(view!!.photoLargeUser)
        }
        view!!.title.text = ad.title
        view!!.description.text = ad.description
        view!!.nameUser.text = ad.nameUserItem
        val ratingUserItem = ad.ratingUserItem
        // The rating bar and its text are set together, so a rating of 4.5 also shows "(4.5)"; a
        // null rating leaves both untouched.
        if (ratingUserItem != null) {
            view!!.ratingUser.rating = ratingUserItem
            view!!.ratingTextUser.text = "(" + ratingUserItem + ")"
        }
        view!!.photoLargeUser.setOnClickListener(mOnClickProfileListener)
        view!!.mainInformation.text = ad.addressItem
        view!!.category.text = ad.getCategorySingleItem(context!!)
        view!!.unit.text = ad.getUnitSingleItem(context!!)
        view!!.additionalInformation.text = ad.getLocationItem(context!!)
        view!!.date.text = DateInfo.getDateToString(ad.start)
        view!!.price.text = ad.getPriceSingleItem(context!!, mCurrencyUser)

        val params = ad.getParams(context!!)

        view!!.parameters.setHasFixedSize(true)
        // Parameters are laid out in centred rows that wrap onto a new line when a row is full.
        val layoutManager = FlexboxLayoutManager(context!!)
        layoutManager.justifyContent = JustifyContent.CENTER
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        val parametersRecyclerViewDecoration = ParametersRecyclerViewDecoration(context!!)

        view!!.parameters.layoutManager = layoutManager
        view!!.parameters.adapter = ParametersAdsAdapter(params, context!!)
        view!!.parameters.addItemDecoration(parametersRecyclerViewDecoration)
    }

    override fun setBundleForRequest(bundle: Bundle) {
        // When mAd is still null, both keys are stored with null values.
        bundle.putSerializable(AdsOrderFragment.mTypeQuantityBundle,  mAd?.typeQuantity)
        bundle.putSerializable(AdsOrderFragment.mPostfixServiceBundle,  mAd?.postfix)
    }

    override fun chooseAlertDialog() {
        if (mViewAdd != null) {
            val currentValue =  mViewAdd!!.findViewById<ValuesStepper>(R.id.reservedQuantity).currentValue
            // A value of 0 means automatic confirmation and 1 means manual; it stays 0 when
            // neither button is checked.
            var typeSuggest = 0

            when (mViewAdd!!.findViewById<SegmentedGroup>(R.id.confirmType).checkedRadioButtonId) {
                R.id.confirmAuto -> {
                    typeSuggest = 0
                }
                R.id.confirmManual -> {
                    typeSuggest = 1
                }
            }

            // Both currentValue and mIdAd must be non-null here, because the double-bang operator
            // throws on null.
            addData(mutableMapOf("id_ads" to mIdAd!!, "affirmed" to currentValue!!.toString(),
                    "type_suggest" to typeSuggest.toString()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_services, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The base bottom margin is 60dp; company users, who also see the ads button, get 40dp
        // more, which makes 100dp.
        var param = convertDpToPx(60)
        if (mTypeUser == TYPE_USER_ADS.USER) {
            view!!.ads?.visibility = Button.GONE
        } else if (mTypeUser == TYPE_USER_ADS.COMPANY) {
            view!!.ads?.visibility = Button.VISIBLE
            view!!.ads?.setOnClickListener {
                showAddAd()
            }
            param += convertDpToPx(40F)
        }

        view!!.order!!.setOnClickListener {
            getOrderFragment()
        }

        // The margin is applied only when the connect button sits in a ConstraintLayout; otherwise
        // the safe cast yields null.
        val connectLayoutParams = view!!.connect.layoutParams as? ConstraintLayout.LayoutParams
        connectLayoutParams?.bottomMargin = param
        view!!.connect?.layoutParams = connectLayoutParams

        // Loading info the view...
        mLoadingView = LoadingView(context!!, view!!.constraintLayout).loadingView()
        // The loading block is shown before getRequest starts the fetch.
        mLoadingView?.visibleBlock()

        view!!.connect?.setOnClickListener {
            sendMessage()
        }

        getRequest()
    }

    fun getRequest() {
        // A user type calls view, and every other type calls viewCompany; in either case nothing
        // is sent while isLoading is set.
        if (mTypeUser == TYPE_USER_ADS.USER && !isLoading) {
            isLoading = true
            AdsService.view(context!!, requestParameters, mNetworkResponse)
        } else if (!isLoading) {
            isLoading = true
            AdsService.viewCompany(context!!, requestParameters, mNetworkResponse)
        }
    }

    fun addData(parameters: Map<String, String>) {
        // Only company users can add; for other types, or while a request is pending, the call is
        // dropped without notice.
        if (mTypeUser == TYPE_USER_ADS.COMPANY && !isLoading) {
            isLoading = true
            AdsService.addCompany(context!!, parameters, object: NetworkResponse<ResponseResult> {
                override fun onResponse(error: ResponseErrors?, result: ResponseResult?, pagination: NetworkAppPagination?) {
                    // The alerts are posted to the UI thread. The result is checked first, so when
                    // both a result and an error arrive, only the success alert is shown. A null
                    // activity means no alert at all.
                    activity?.runOnUiThread {
                        if (result != null) {
                            (activity as? CommonActivity)?.alertMessage(R.string.view_add_completed_title, R.string.view_add_completed_description)
                        } else if (error != null) {
                            (activity as? CommonActivity)?.alertMessage(R.string.error_view_info, error.description.joinToString("\n"))
                        }
                    }
                    // The flag is cleared outside the runOnUiThread block, so it resets on every
                    // response, even when the activity is gone.
                    isLoading = false
                }
            })
        }
    }

    fun showAddAd() {
        // Each call inflates a new view and replaces mViewAdd, so chooseAlertDialog reads the
        // controls of the dialog shown most recently.
        mViewAdd = layoutInflater.inflate(R.layout.alert_dialog_add_service, null)
        if (mViewAdd != null) {
            launchAlertDialog(R.string.alert_dialog_add_ad, mViewAdd!!)
        }
    }
}
