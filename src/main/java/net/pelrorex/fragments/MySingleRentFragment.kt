/*
 * Displays one rent ad read-only. onCreateView inflates fragment_single_rent, and
 * onActivityCreated hides the action buttons and a divider, covers the layout with a loading block
 * and sends one fetch through AdsRent.ad with the inherited requestParameters. Results arrive at
 * the inherited mNetworkResponse callback, and the results of deleteAd or disableAd arrive at
 * mNetworkResponseDelete. setContentView fills the layout from an AdsRent; every view and context
 * lookup uses !!, so it throws if called before the view exists or after the fragment is detached.
 */
package net.pelrorex.fragments

import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import net.pelrorex.Constants
import net.pelrorex.R
import net.pelrorex.adapters.ParametersAdsAdapter
import net.pelrorex.decorations.ParametersRecyclerViewDecoration
import net.pelrorex.models.AdsRent
import net.pelrorex.models.DateInfo
import net.pelrorex.widget.LoadingView

@Suppress("DEPRECATION")
class MySingleRentFragment : MySingleAdsFragment<AdsRent>() {
    /**
     * Sends the delete request built from the given parameters; its outcome is delivered to the
     * inherited mNetworkResponseDelete callback.
     */
    override fun deleteAd(parameters: Map<String, String>) {
        AdsRent.delete(context!!, parameters, mNetworkResponseDelete)
    }
    override fun disableAd(parameters: Map<String, String>) {
        AdsRent.delete(context!!, parameters, mNetworkResponseDelete)
    }

    override fun setContentView(ad: AdsRent) {
        // Only the first photo is loaded. With an empty list no load starts and the ImageView
        // keeps whatever the layout gives it; the logo placeholder shows only while a started load
        // is pending.
        if (ad.photoItem.isNotEmpty()) {
            Picasso.with(context)
                    .load(Uri.parse(Constants.getImgUrl(ad.photoItem[0])))
                    .placeholder(R.drawable.logo_launch)
                    .into(view!!.findViewById(R.id.photo) as ImageView)
        }
        // A null user photo means no load is made, so the round image keeps its layout content.
        ad.photoUserItem?.let {
            Picasso.with(context)
                    .load(Uri.parse(Constants.getImgUrl(it)))
                    .placeholder(R.drawable.no_photo_large)
                    .into(view!!.findViewById(R.id.photoLargeUser) as CircleImageView)
        }
        (view!!.findViewById(R.id.title) as TextView).text = ad.title
        (view!!.findViewById(R.id.description) as TextView).text = ad.description
        (view!!.findViewById(R.id.nameUser) as TextView).text = ad.nameUserItem
        // A null rating leaves both the bar and its bracketed text untouched; a rating of 4.5 sets
        // the bar to 4.5 and the text to (4.5).
        ad.ratingUserItem?.let {
            (view!!.findViewById(R.id.ratingUser) as RatingBar).rating = it
            (view!!.findViewById(R.id.ratingTextUser) as TextView).text = "($it)"
        }
        (view!!.findViewById(R.id.mainInformation) as TextView).text = ad.addressItem
        (view!!.findViewById(R.id.additionalInformation) as TextView).text = ad.getLocationItem(context!!)
        (view!!.findViewById(R.id.date) as TextView).text = DateInfo.getDateToString(ad.start)
        (view!!.findViewById(R.id.price) as TextView).text = ad.getPriceSingleItem(context!!, mCurrencyUser)

        // The list built here from the ad and the context is what ParametersAdsAdapter shows as
        // items below.
        val parameters = ad.getParams(context!!)

        val recyclerView = (view!!.findViewById(R.id.parameters) as RecyclerView)
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true)

        // Items flow left to right in rows, wrap to a new line when a row is full, and each line
        // is centered.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.justifyContent = JustifyContent.CENTER
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW

        val itemDecoration = ParametersRecyclerViewDecoration(context!!)

        (view!!.findViewById(R.id.parameters) as RecyclerView).layoutManager = layoutManager
        (view!!.findViewById(R.id.parameters) as RecyclerView).adapter = ParametersAdsAdapter(parameters, context!!)
        (view!!.findViewById(R.id.parameters) as RecyclerView).addItemDecoration(itemDecoration)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_rent, container, false)
    }

    /**
     * Runs after onCreateView, so view is set here. The buttons and divider are hidden before the
     * overlay is built so this screen stays view-only.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<View>(R.id.buttons).visibility = View.GONE
        view!!.findViewById<View>(R.id.delimiter3).visibility = View.GONE

        mLoadingView = LoadingView(
                context!!,
                view!!.findViewById(R.id.constraintLayout) as ConstraintLayout
        ).loadingView()
        // The block is shown before the request goes out, so the layout stays covered while the ad
        // loads.
        mLoadingView?.visibleBlock()
        getRequest()
    }
    /**
     * isLoading guards against duplicate fetches: while it is true, calls send nothing, so the
     * flag must be false again before a repeat call can fetch.
     */
    fun getRequest() {
        if (!isLoading) {
            isLoading = true
            AdsRent.ad(context!!, requestParameters, mNetworkResponse)
        }
    }
}
