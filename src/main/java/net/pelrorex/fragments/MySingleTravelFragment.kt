/*
 * Shows one of the user's own travel ads, using MySingleAdsFragment with AdsTravel as the model.
 * onActivityCreated hides the button row, shows a loading view and calls getRequest. getRequest
 * asks AdsTravel.ad for the ad and passes the reply to mNetworkResponse. setContentView fills in
 * the trip's start and end places, the agency block, the date, the price and a wrapping parameter
 * list. Deleting and disabling both call AdsTravel.delete with mNetworkResponseDelete.
 */
package net.pelrorex.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_single_travel.view.*
import net.pelrorex.Constants
import net.pelrorex.R
import net.pelrorex.adapters.ParametersAdsAdapter
import net.pelrorex.decorations.ParametersRecyclerViewDecoration
import net.pelrorex.models.AdsTravel
import net.pelrorex.models.DateInfo
import net.pelrorex.widget.LoadingView

class MySingleTravelFragment : MySingleAdsFragment<AdsTravel>() {

    override fun setContentView(ad: AdsTravel) {
        // Only the first photo is loaded, and an empty list starts no load. logo_launch shows
        // while the image loads.
        if (ad.photoItem.size > 0)
            Picasso.with(context).load(Uri.parse(Constants.getImgUrl(ad.photoItem[0]))).placeholder(R.drawable.logo_launch).into(view!!.photo)
        // A null photoUserItem skips the load. no_photo_large shows while the seller photo loads.
        if (ad.photoUserItem != null)
            Picasso.with(context).load(Uri.parse(Constants.getImgUrl(ad.photoUserItem!!))).placeholder(R.drawable.no_photo_large).into(view!!.photoLargeUser)
        view!!.title.text = ad.title
        view!!.description.text = ad.description
        view!!.nameUser.text = ad.nameUserItem
        // The rating widgets are left unchanged when there is no rating. A rating of 4 shows as
        // "(4.0)" if ratingUserItem is a Float.
        if (ad.ratingUserItem != null) {
            view!!.ratingUser.rating = ad.ratingUserItem!!
            view!!.ratingTextUser.text = "(${ad.ratingUserItem})"
        }
        // The departure and destination places are resolved through the context, so they come out
        // as display text rather than raw fields.
        view!!.fromPlace.text = ad.getLocationFromCountryItem(context!!)
        view!!.toPlace.text = ad.getLocationToCountryItem(context!!)

        // If agency is null the title receives null, and a TextView then shows nothing.
        view!!.titleAgency.text = ad.agency?.name
        view!!.agencyAddress.text = ad.addressItem
        view!!.agencyCountry.text = ad.getLocationCountryItem(context!!)

        view!!.date.text = DateInfo.getDateToString(ad.start)

        // The price is formatted for mCurrencyUser.
        view!!.price.text = ad.getPriceSingleItem(context!!, mCurrencyUser)

        val list = ad.getParams(context!!)

        view!!.parameters.setHasFixedSize(true)
        // Parameter items flow left to right, wrap onto new lines and are centred on each line.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.justifyContent = JustifyContent.CENTER
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        val decoration = ParametersRecyclerViewDecoration(context!!)
        view!!.parameters.layoutManager = layoutManager
        view!!.parameters.adapter = ParametersAdsAdapter(list, context!!)
        view!!.parameters.addItemDecoration(decoration)
    }

    override fun deleteAd(parameters: Map<String, String>) {
        AdsTravel.delete(context!!, parameters, mNetworkResponseDelete)
    }

    override fun disableAd(parameters: Map<String, String>) {
        AdsTravel.delete(context!!, parameters, mNetworkResponseDelete)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_travel, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // GONE rather than INVISIBLE, so the hidden views leave no gap.
        view!!.buttons.visibility = View.GONE
        view!!.delimiter3.visibility = View.GONE
        // The loading view sits over constraintLayout and is shown before the request starts.
        mLoadingView = LoadingView(context!!, view!!.constraintLayout).loadingView()
        mLoadingView?.visibleBlock()
        getRequest()
    }

    /**
     * The request is skipped while isLoading is true. The flag is set before AdsTravel.ad is
     * called, so a second call cannot start a duplicate load.
     */
    fun getRequest() {
        if (!isLoading) {
            isLoading = true
            AdsTravel.ad(context!!, requestParameters, mNetworkResponse)
        }
    }

}
