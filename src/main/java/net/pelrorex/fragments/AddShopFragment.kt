/*
 * Runs the screen for adding a shop listing. It inflates the form, sets up the category and
 * location pickers, and wires the photo, currency and measure-unit choices. saveData then collects
 * the fields into a string map and passes it, with the chosen photo, to AdsShop.add. The pickers
 * push sub-screens through the host activity and reset the action bar title when those screens
 * detach. The handlers and saveData share state from the base class (mResultPhoto, mCurrency,
 * isLoading, mLoadingView, mConfirmationType, mNetworkResponse), and each handler assumes
 * onActivityCreated has already built the views and pickers.
 */
package net.pelrorex.fragments

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.SHOP_POSTFIX
import net.pelrorex.adapters.CheckAdapter
import net.pelrorex.models.AdsShop
import net.pelrorex.models.CheckPostfixShop
import net.pelrorex.models.UserDefaultsDataStore
import net.pelrorex.models.UserInformation
import net.pelrorex.network.FilterDataCategory
import net.pelrorex.network.FilterDataLocation
import net.pelrorex.widget.CategoryView
import net.pelrorex.widget.InputFilterMinMax
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.LocationView

class AddShopFragment : AddAdsFragment() {
    var mCategoryView: CategoryView? = null
    var mLocationView: LocationView? = null
    /**
     * Starts as UNIT until the user picks a measure in getPostfix, and saveData always sends its
     * postfix string.
     */
    var mPostfix: SHOP_POSTFIX = SHOP_POSTFIX.UNIT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_shop, container, false)
        (activity as? CommonActivity)?.setupUI(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_product)

        // The context!! and view!! calls throw if they run before the view exists, which is why
        // this setup sits in onActivityCreated, after onCreateView has returned the view.
        mCategoryView = CategoryView(context!!, view!!.findViewById(R.id.category), FilterDataCategory("category", context!!.getString(R.string.filter_category), context!!.getString(R.string.filter_subcategory), false, true))
        mCategoryView?.mOnSetFragment = object : CategoryView.OnSetFragment {
            override fun setFragment(fragment: Fragment) {
                (activity as? CommonActivity)?.addFragment(fragment)
            }

            // Brings back the add-product title when a pushed category screen detaches.
            override fun onDetach() {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_product)
            }
        }

        mLocationView = LocationView(context!!, view!!.findViewById(R.id.location), FilterDataLocation("id_country", "id_region", "id_city", context!!.getString(R.string.view_add_country), context!!.getString(R.string.view_add_region), context!!.getString(R.string.view_add_city)))
        mLocationView?.mOnSetFragment = object : LocationView.OnSetFragment {
            override fun setFragment(fragment: Fragment) {
                (activity as? CommonActivity)?.addFragment(fragment)
            }

            override fun onDetach() {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_product)
            }
        }

        view!!.findViewById<ImageButton>(R.id.choosePhoto).setOnClickListener {
            alertPhoto()
        }

        view!!.findViewById<ImageButton>(R.id.clearPhotoButton).setOnClickListener {
            // Clearing drops mResultPhoto, so saveData passes null as the photo and the preview
            // falls back to the launch logo.
            view!!.findViewById<ImageButton>(R.id.clearPhotoButton).visibility = View.GONE
            mResultPhoto = null
            view!!.findViewById<ImageView>(R.id.photo).setImageResource(R.drawable.logo_launch)
        }

        // The bounds given are 1 and 2,000,000,000, which both fit in an Int.
        view!!.findViewById<EditText>(R.id.commonPrice).filters = arrayOf(InputFilterMinMax(1, 2_000_000_000))
        view!!.findViewById<Button>(R.id.chooseCurrency).setOnClickListener {
            getCurrency()
        }
        view!!.findViewById<Button>(R.id.choosePostfix).setOnClickListener {
            getPostfix()
        }
        view!!.findViewById<Button>(R.id.choosePostfix).text = context!!.getString(mPostfix.titleRes)

        // Fills the currency from stored user information, and it may be null, which is why the
        // button label below is set only inside let.
        mCurrency = UserInformation.getCurrency(context!!)

        mLoadingView = LoadingView(context!!, view!!.findViewById(R.id.constraintLayout)).uploadView()
        // Starts with the loading block hidden, and it stays hidden until the base class shows it.
        mLoadingView?.goneBlock()

        mCurrency?.let {
            view!!.findViewById<Button>(R.id.chooseCurrency).setText(it.titleRes)
        }

        isSingleAddAdAlert()
    }

    fun getPostfix() {
        val view = layoutInflater.inflate(R.layout.alert_dialog_list, null)
        val recyclerView = recyclerView(view)
        val postfix = CheckPostfixShop.postfix(context!!)
        val adapter = CheckAdapter(postfix.toMutableList())
        recyclerView.adapter = adapter
        val dialog = launchAlertDialog(view, R.string.view_add_measure)
        adapter.setOnClickListener(object : CheckAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // Position indexes the original postfix list, and the adapter holds a
                // toMutableList copy of it in the same order, so the index matches.
                mPostfix = postfix[position].postfix
                // The qualifier is needed because the local val view, the dialog's layout, shadows
                // the fragment's view inside getPostfix.
                this@AddShopFragment.view!!.findViewById<Button>(R.id.choosePostfix).text = context!!.getString(mPostfix.titleRes)
                dialog.dismiss()
            }
        })
    }

    override fun isSingleAddAdAlert() {
        // Shows the alert only when getSingleAddShop returns a value, and visibleAddShop is called
        // just before it is shown.
        UserDefaultsDataStore.getSingleAddShop(context!!)?.let { add ->
            UserDefaultsDataStore.visibleAddShop(context!!)
            alertDialogAdd(context?.getString(R.string.error_view_info) ?: "", add)
        }
    }

    override fun setCurrency() {
        // Uses mCurrency!!, so it must only be called after a currency has been assigned, or it
        // throws.
        view!!.findViewById<Button>(R.id.chooseCurrency).text = context!!.getString(mCurrency!!.titleRes)
    }

    override fun setNewPhoto(uri: Uri) {
        view!!.findViewById<ImageView>(R.id.photo).setImageURI(uri)
        view!!.findViewById<ImageButton>(R.id.clearPhotoButton).visibility = View.VISIBLE
    }

    override fun saveData() {
        // While isLoading is true, repeated calls send nothing, and this method sets the flag but
        // never clears it.
        if (!isLoading) {
            isLoading = true

            val parameters = mutableMapOf<String, String>()
            parameters["title"] = view!!.findViewById<EditText>(R.id.title).text.toString()
            parameters["description"] = view!!.findViewById<EditText>(R.id.description).text.toString()
            // The "affirmed" key takes its value from the reservedQuantity field.
            parameters["affirmed"] = view!!.findViewById<EditText>(R.id.reservedQuantity).text.toString()
            parameters["price"] = view!!.findViewById<EditText>(R.id.commonPrice).text.toString()
            parameters["min_quantity"] = view!!.findViewById<EditText>(R.id.minQuantity).text.toString()
            parameters["postfix"] = mPostfix.postfix
            parameters["address"] = view!!.findViewById<EditText>(R.id.address).text.toString()
            parameters["shop"] = view!!.findViewById<EditText>(R.id.shopName).text.toString()

            // Each picker writes its own selection keys into the same map before it is sent.
            mCategoryView?.addParameters(parameters)
            mLocationView?.addParameters(parameters)
            // The currency key is left out entirely when no currency is set.
            mCurrency?.let {
                parameters["currency"] = it.currency
            }

            parameters["type_suggest"] = mConfirmationType.type.toString()

            // "photo" is the name the chosen image is sent under, and mNetworkResponse receives
            // the result.
            AdsShop.add(context!!, parameters, mResultPhoto, "photo", mNetworkResponse)
        }
    }
}
