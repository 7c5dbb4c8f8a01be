/*
 * Builds the screen for posting a service ad: onActivityCreated wires category and location
 * pickers, photo buttons, a price limit and list dialogs for unit and sign, and saveData later
 * reads the form into a string map passed to AdsService.add. State inherited from AddAdsFragment
 * (mCurrency, mResultPhoto, mLoadingView, isLoading, mConfirmationType, mNetworkResponse) is set
 * here and read on save. Handlers reach widgets through view!!, so they need the view from
 * onCreateView, and saveData adds category and location values only after onActivityCreated has
 * built those views.
 */
package net.pelrorex.fragments

import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.SERVICE_POSTFIX
import net.pelrorex.SERVICE_SUFFIX
import net.pelrorex.adapters.CheckAdapter
import net.pelrorex.models.AdsService
import net.pelrorex.models.CheckPostfixService
import net.pelrorex.models.CheckSuffixService
import net.pelrorex.models.UserDefaultsDataStore
import net.pelrorex.models.UserInformation
import net.pelrorex.network.FilterDataCategory
import net.pelrorex.network.FilterDataLocation
import net.pelrorex.widget.CategoryView
import net.pelrorex.widget.InputFilterMinMax
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.LocationView

class AddServicesFragment: AddAdsFragment() {

    /**
     * Both views are created in onActivityCreated; until then they are null and the ?. calls in
     * saveData add no category or location keys.
     */
    var mCategoryView: CategoryView? = null
    var mLocationView: LocationView? = null

    /**
     * Defaults shown on the buttons until the user picks another entry in getPostfix or getSuffix.
     */
    var mPostfix = SERVICE_POSTFIX.UNIT
    var mSuffix = SERVICE_SUFFIX.EQUAL

    /**
     * Shows the chosen image and reveals the clear button; pressing that button hides it again and
     * sets mResultPhoto back to null.
     */
    override fun setNewPhoto(uri: Uri) {
        view!!.findViewById<ImageView>(R.id.photo).setImageURI(uri)
        val button = view!!.findViewById<ImageButton>(R.id.clearPhotoButton)
        button.visibility = View.VISIBLE
    }

    /**
     * A null value from getSingleAddServices shows nothing; otherwise visibleAddServices runs
     * before alertDialogAdd shows the dialog.
     */
    override fun isSingleAddAdAlert() {

        var category = UserDefaultsDataStore.getSingleAddServices(context!!)

        if (category != null) {
            UserDefaultsDataStore.visibleAddServices(context!!)
            alertDialogAdd(context?.getString(R.string.error_view_info) ?: "", category!!)
        }
    }

    /**
     * mCurrency!! throws if no currency is set when this is called.
     */
    override fun setCurrency() {
        val button = view!!.findViewById<Button>(R.id.chooseCurrency)
        button.text = context!!.getString(mCurrency!!.titleRes)
    }

    override fun saveData() {

        // A second submit while isLoading is true returns at once, so one tap sends at most one
        // add request.
        if (isLoading) return

        isLoading = true

        // Every value goes as raw field text, so an empty EditText yields an empty string rather
        // than a missing key.
        val params = mutableMapOf<String, String>()

        val title = view!!.findViewById<EditText>(R.id.title)
        params["title"] = title.text.toString()

        val description = view!!.findViewById<EditText>(R.id.description)
        params["description"] = description.text.toString()

        val affirmed = view!!.findViewById<EditText>(R.id.reservedQuantity)
        // The reservedQuantity field is posted under the key "affirmed".
        params["affirmed"] = affirmed.text.toString()

        val price = view!!.findViewById<EditText>(R.id.commonPrice)
        params["price"] = price.text.toString()

        val minQuantity = view!!.findViewById<EditText>(R.id.minQuantity)
        params["min_quantity"] = minQuantity.text.toString()

        params["postfix"] = mPostfix.postfix
        // The suffix's equal property is sent, not the symbol shown on the button.
        params["suffix"] = mSuffix.equal.toString()

        val address = view!!.findViewById<EditText>(R.id.address)
        params["address_agency"] = address.text.toString()

        val nameShop = view!!.findViewById<EditText>(R.id.shopName)
        params["name_agency"] = nameShop.text.toString()

        mCategoryView?.addParameters(params)

        mLocationView?.addParameters(params)

        // The currency key is left out entirely when mCurrency is null.
        mCurrency?.let { params["currency"] = it.currency }

        params["type_suggest"] = mConfirmationType.type.toString()

        // mResultPhoto is null after the clear button is used; it is passed under the field name
        // "photo" together with the map.
        AdsService.add(context!!, params, mResultPhoto, "photo", mNetworkResponse)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_add_services, container, false)

        (activity as? CommonActivity)?.setupUI(view)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_service)

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.category)

        val title = context!!.getString(R.string.filter_category)
        val service = context!!.getString(R.string.filter_subcategory)

        val categoryFilter = FilterDataCategory("category", title, service, true, false)

        mCategoryView = CategoryView(context!!, recyclerView, categoryFilter)

        // setFragment pushes a sub-picker onto the activity; onDetach restores this screen's
        // action bar title when that picker leaves.
        mCategoryView!!.mOnSetFragment = object : CategoryView.OnSetFragment {
            override fun setFragment(fragment: Fragment) {
                (activity as? CommonActivity)?.addFragment(fragment)
            }
            override fun onDetach() {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_service)
            }
        }

        //location
        val locationRecyclerView = view!!.findViewById<RecyclerView>(R.id.location)

        val country = context!!.getString(R.string.view_add_country)
        val region = context!!.getString(R.string.view_add_region)
        val city = context!!.getString(R.string.view_add_city)

        // Location values are posted under the country_agency, region_agency and city_agency keys.
        val locationDataFilter = FilterDataLocation("country_agency", "region_agency", "city_agency",
            country, region, city
        )

        mLocationView = LocationView(context!!, locationRecyclerView, locationDataFilter)

        mLocationView!!.mOnSetFragment = object : LocationView.OnSetFragment {
            override fun setFragment(fragment: Fragment) {
                (activity as? CommonActivity)?.addFragment(fragment)
            }
            override fun onDetach() {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_service)
            }
        }

        view!!.findViewById<ImageButton>(R.id.choosePhoto).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) { alertPhoto() }
        })

        view!!.findViewById<ImageButton>(R.id.clearPhotoButton).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                   // The outer view is named through this@AddServicesFragment because the
                   // listener's parameter is also called view.
                   val button = this@AddServicesFragment.view!!.findViewById<ImageButton>(R.id.clearPhotoButton)
                   button.visibility = View.GONE
                   mResultPhoto = null
                   // The launcher logo replaces the removed photo as a placeholder.
                   this@AddServicesFragment.view!!.findViewById<ImageView>(R.id.photo).setImageResource(R.drawable.logo_launch)
            }
        })

        val commonPrice = view!!.findViewById<EditText>(R.id.commonPrice)
        // The filter bounds price input to 1 through 2000000000, which stays below the Int maximum
        // of 2147483647.
        commonPrice.filters = arrayOf(InputFilterMinMax(1, 2000000000))

        view!!.findViewById<Button>(R.id.chooseCurrency).setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) { getCurrency() }
        })

        view!!.findViewById<Button>(R.id.choosePostfix).setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) { getPostfix() }
        })

        // The button first shows the default unit, SERVICE_POSTFIX.UNIT.
        view!!.findViewById<Button>(R.id.choosePostfix).text = context!!.getString(mPostfix.titleRes)

        view!!.findViewById<Button>(R.id.suffix).setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) { getSuffix() }
        })

        view!!.findViewById<Button>(R.id.suffix).text = mSuffix.symbol

        // If the stored currency is null the button keeps its layout text and no currency is
        // posted.
        mCurrency = UserInformation.getCurrency(context!!)

        val layout = view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)
        // The loading overlay is attached to the root layout and hidden until needed.
        mLoadingView = LoadingView(context!!, layout).uploadView()
        mLoadingView?.goneBlock()

        if (mCurrency != null)
        {
            view!!.findViewById<Button>(R.id.chooseCurrency).setText(mCurrency!!.titleRes)
        }

        // Runs last so the dialog appears over a fully set-up form.
        isSingleAddAdAlert()
    }

    /**
     * The same postfixs list feeds the adapter and the click handler, so a tap on row 2 selects
     * postfixs[2].postfix, updates the button and closes the dialog.
     */
    fun getPostfix()
    {
        val dialogView = layoutInflater.inflate(R.layout.alert_dialog_list, null)

        val recyclerView = recyclerView(dialogView)

        val postfixs = CheckPostfixService.postfix(context!!)

        val adapter = CheckAdapter(postfixs.toMutableList())

        recyclerView.adapter = adapter

        val dialog = launchAlertDialog(dialogView, R.string.view_add_measure)

        adapter.setOnClickListener(object: CheckAdapter.OnClickListener {
            override fun onClick(position: Int) {
                mPostfix = postfixs.get(position).postfix
                val button = view!!.findViewById<Button>(R.id.choosePostfix)
                button.text = context!!.getString(mPostfix.titleRes)
                dialog.dismiss()
            }
        })
    }

    /**
     * Works as getPostfix does, but stores the chosen suffix and shows its symbol on the suffix
     * button.
     */
    fun getSuffix()
    {
        val dialogView = layoutInflater.inflate(R.layout.alert_dialog_list, null)

        val recyclerView = recyclerView(dialogView)

        val suffix = CheckSuffixService.suffix(context!!)

        val adapter = CheckAdapter(suffix.toMutableList())

        recyclerView.adapter = adapter

        val dialog = launchAlertDialog(dialogView, R.string.view_add_suffix)

        adapter.setOnClickListener(object: CheckAdapter.OnClickListener {
            override fun onClick(position: Int) {
                mSuffix = suffix.get(position).suffix
                view!!.findViewById<Button>(R.id.suffix).text = mSuffix.symbol
                dialog.dismiss()
            }
        })
    }
}
