/*
 * Shows one of the user's own shop ads, using MySingleAdsFragment with AdsShop as the model.
 * onActivityCreated hides the button row, puts up a loading view and calls getRequest. getRequest
 * asks AdsShop.ad for the ad using requestParameters, and mNetworkResponse receives the reply.
 * setContentView fills the inflated layout from an AdsShop and builds a wrapping list of
 * parameters. Deleting and disabling both go through AdsShop.delete, with mNetworkResponseDelete
 * as the callback.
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
import kotlinx.android.synthetic.main.fragment_single_shop.view.*
import net.pelrorex.Constants
import net.pelrorex.R
import net.pelrorex.adapters.ParametersAdsAdapter
import net.pelrorex.decorations.ParametersRecyclerViewDecoration
import net.pelrorex.models.AdsShop
import net.pelrorex.models.DateInfo
import net.pelrorex.widget.LoadingView

class MySingleShopFragment : MySingleAdsFragment<AdsShop>() {

    override fun setContentView(ad: AdsShop) {
        // Only the first photo is loaded. With an empty photoItem no load starts and the view
        // keeps its layout image. While the image loads, Picasso shows logo_launch.
        if (ad.photoItem.size > 0)
            Picasso.with(context).load(Uri.parse(Constants.getImgUrl(ad.photoItem[0]))).placeholder(R.drawable.logo_launch).into(view!!.photo)
        // A null photoUserItem skips the load. Otherwise no_photo_large stands in until the seller
        // photo arrives.
        if (ad.photoUserItem != null)
            Picasso.with(context).load(Uri.parse(Constants.getImgUrl(ad.photoUserItem!!))).placeholder(R.drawable.no_photo_large).into(view!!.photoLargeUser)
        view!!.title.text = ad.title
        view!!.description.text = ad.description
        view!!.nameUser.text = ad.nameUserItem
        // The rating widgets are written only when a rating exists. The text shows the rating in
        // brackets, so 4.5 becomes "(4.5)".
        if (ad.ratingUserItem != null) {
            view!!.ratingUser.rating = ad.ratingUserItem!!
            view!!.ratingTextUser.text = "(${ad.ratingUserItem})"
        }
        view!!.mainInformation.text = ad.addressItem
        view!!.category.text = ad.getCategorySingleItem(context!!)
        view!!.unit.text = ad.getUnitSingleItem(context!!)

        view!!.additionalInformation.text = ad.getLocationItem(context!!)

        view!!.date.text = DateInfo.getDateToString(ad.start)

        // The price is formatted for mCurrencyUser, the user's currency, not the ad's.
        view!!.price.text = ad.getPriceSingleItem(context!!, mCurrencyUser)

        val list = ad.getParams(context!!)

        view!!.parameters.setHasFixedSize(true)
        // Flexbox lays the parameter items out in rows. Items wrap onto new lines and each line is
        // centred, so items of different widths share the screen width.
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
        AdsShop.delete(context!!, parameters, mNetworkResponseDelete)
    }

    override fun disableAd(parameters: Map<String, String>) {
        AdsShop.delete(context!!, parameters, mNetworkResponseDelete)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_shop, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // GONE removes these views from the layout, so they take up no space.
        view!!.buttons.visibility = View.GONE
        view!!.delimiter3.visibility = View.GONE
        // The loading view is attached to constraintLayout and made visible before the request is
        // sent.
        mLoadingView = LoadingView(context!!, view!!.constraintLayout).loadingView()
        mLoadingView?.visibleBlock()
        getRequest()
    }

    /**
     * The request is sent only when no load is in progress. isLoading is set before the call, so
     * any further call is ignored while it stays true.
     */
    fun getRequest() {
        if (!isLoading) {
            isLoading = true
            AdsShop.ad(context!!, requestParameters, mNetworkResponse)
        }
    }

}
