/*
 * Builds the form for creating a travel ad and sends its contents to AdsTravel.add.
 * onActivityCreated wires up three location pickers (agency, departure, destination), the photo
 * buttons, the gender and confirmation selectors, the price filter and the currency button.
 * Choices are kept in fields, some of them inherited (mCurrency, mResultPhoto, mConfirmationType).
 * saveData reads these fields and the text inputs into one parameter map. It must run after
 * onActivityCreated, because the location views are created there.
 */
package net.pelrorex.fragments

import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView

import info.hoang8f.android.segmented.SegmentedGroup

import java.util.LinkedHashMap

import net.pelrorex.CURRENCY
import net.pelrorex.CommonActivity
import net.pelrorex.GENDER
import net.pelrorex.R
import net.pelrorex.TYPE_SUGGEST
import net.pelrorex.models.AdsTravel
import net.pelrorex.models.UserDefaultsDataStore
import net.pelrorex.models.UserInformation
import net.pelrorex.network.FilterDataLocation
import net.pelrorex.widget.InputFilterMinMax
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.LocationView
import net.pelrorex.widget.ValuesStepper

class AddTravelFragment: AddAdsFragment() {

    /**
     * Null until onActivityCreated runs; saveData calls them with ?. so any view not yet built
     * adds no parameters.
     */
    var mLocationViewAgency: LocationView? = null
    var mLocationViewFrom: LocationView? = null
    var mLocationViewTo: LocationView? = null
    /**
     * Stays UNKNOWN until the user checks a gender segment; saveData sends its gender value as a
     * string.
     */
    var mGender: GENDER = GENDER.UNKNOWN

    /**
     * Needs mCurrency to be non-null and the view to exist, or the !! throws.
     */
    override fun setCurrency() {
        view!!.findViewById<Button>(R.id.chooseCurrency).text = context!!.getString(mCurrency!!.titleRes)
    }

    /**
     * Shows the clear button next to the new image; the clear handler in onActivityCreated hides
     * it again.
     */
    override fun setNewPhoto(uri: Uri) {
        view!!.findViewById<ImageView>(R.id.photo).setImageURI(uri)
        view!!.findViewById<ImageButton>(R.id.clearPhotoButton).visibility = View.VISIBLE
    }

    // Shows the stored one-time notice for travel ads and marks it as seen
    override fun isSingleAddAdAlert() {
        // A null result means there is nothing to show. The dialog title falls back to an empty
        // string when the fragment has no context.
        val data = UserDefaultsDataStore.getSingleAddTravel(requireContext())
        if (data != null) {
            UserDefaultsDataStore.visibleAddTravel(requireContext())
            alertDialogAdd(context?.getString(R.string.error_view_info) ?: "", data)
        }
    }

    override fun saveData() {
        // Only the first call runs while isLoading is true; a repeated tap before the flag is
        // cleared sends nothing.
        if (!isLoading) {
            isLoading = true
            // LinkedHashMap keeps insertion order, so the fixed fields come first and the location
            // views append theirs after.
            val parameters = LinkedHashMap<String, String>()
            parameters["title"] = view!!.findViewById<EditText>(R.id.title).text.toString()
            parameters["description"] = view!!.findViewById<EditText>(R.id.description).text.toString()
            parameters["gender"] = mGender.gender.toString()
            // toInt drops any fractional part of the stepper value before it is turned into text.
            parameters["count_people"] = view!!.findViewById<ValuesStepper>(R.id.countPeople).currentValue.toInt().toString()
            parameters["affirmed"] = view!!.findViewById<ValuesStepper>(R.id.reservedPeople).currentValue.toInt().toString()
            parameters["common_price"] = view!!.findViewById<EditText>(R.id.commonPrice).text.toString()
            parameters["address_agency"] = view!!.findViewById<EditText>(R.id.address).text.toString()
            parameters["name_agency"] = view!!.findViewById<EditText>(R.id.nameAgency).text.toString()
            // The currency key is left out entirely when no currency is chosen.
            if (mCurrency != null) parameters["currency"] = mCurrency!!.currency
            parameters["type_suggest"] = mConfirmationType.type.toString()

            // The three views were built with distinct key names (country_agency, from_country,
            // to_country and so on), so their entries do not overwrite each other.
            mLocationViewAgency?.addParameters(parameters)
            mLocationViewFrom?.addParameters(parameters)
            mLocationViewTo?.addParameters(parameters)

            // mResultPhoto is null once the user clears the photo, and it is sent under the field
            // name "photo".
            AdsTravel.add(requireContext(), parameters, mResultPhoto, "photo",
                mNetworkResponse
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_add_travel, container, false)
        (activity as? CommonActivity)?.setupUI(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_travel)
        // The views are looked up here because view is only non-null after onCreateView.
        mLocationViewAgency = LocationView(requireContext(), view!!.findViewById<RecyclerView>(R.id.location), FilterDataLocation("country_agency", "region_agency", "city_agency", getString(R.string.view_add_country), getString(R.string.view_add_region), getString(R.string.view_add_city)))
        // Picker screens are pushed onto the host activity. onDetach puts this screen's action bar
        // title back.
        mLocationViewAgency?.mOnSetFragment = object : LocationView.OnSetFragment {
            override fun setFragment(fragment: Fragment) {
                (activity as? CommonActivity)?.addFragment(fragment)
            }

            override fun onDetach() {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_travel)
            }
        }
        // Departure location, wired the same way as the agency picker.
        mLocationViewFrom = LocationView(requireContext(), view!!.findViewById<RecyclerView>(R.id.locationFrom), FilterDataLocation("from_country", "from_region", "from_city", getString(R.string.view_add_country), getString(R.string.view_add_region), getString(R.string.view_add_city)))
        mLocationViewFrom?.mOnSetFragment = object : LocationView.OnSetFragment {
            override fun setFragment(fragment: Fragment) {
                (activity as? CommonActivity)?.addFragment(fragment)
            }

            override fun onDetach() {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_travel)
            }
        }
        // Destination location, wired the same way as the agency picker.
        mLocationViewTo = LocationView(requireContext(), view!!.findViewById<RecyclerView>(R.id.locationTo), FilterDataLocation("to_country", "to_region", "to_city", getString(R.string.view_add_country), getString(R.string.view_add_region), getString(R.string.view_add_city)))
        mLocationViewTo?.mOnSetFragment = object : LocationView.OnSetFragment {
            override fun setFragment(fragment: Fragment) {
                (activity as? CommonActivity)?.addFragment(fragment)
            }

            override fun onDetach() {
                (activity as? CommonActivity)?.setTitleActionBar(R.string.view_add_travel)
            }
        }
        view!!.findViewById<ImageButton>(R.id.choosePhoto).setOnClickListener {
            alertPhoto()
        }
        view!!.findViewById<ImageButton>(R.id.clearPhotoButton).setOnClickListener {
            view!!.findViewById<ImageButton>(R.id.clearPhotoButton).visibility = View.GONE
            // Drops the chosen photo so saveData uploads none, and shows the launch logo as a
            // placeholder.
            mResultPhoto = null
            view!!.findViewById<ImageView>(R.id.photo).setImageResource(R.drawable.logo_launch)
        }
        view!!.findViewById<SegmentedGroup>(R.id.gender).setOnCheckedChangeListener { group, checkedId ->
            mGender = when (checkedId) {
                R.id.male -> GENDER.MALE
                R.id.female -> GENDER.FEMALE
                R.id.unknown -> GENDER.UNKNOWN
                else -> GENDER.UNKNOWN
            }
        }
        view!!.findViewById<SegmentedGroup>(R.id.confirmType).setOnCheckedChangeListener { group, checkedId ->
            mConfirmationType = when (checkedId) {
                R.id.confirmAuto -> TYPE_SUGGEST.AUTO
                R.id.confirmManual -> TYPE_SUGGEST.MANUAL
                else -> TYPE_SUGGEST.AUTO
            }
        }
        // Limits the price to 1 through 2000000000, which stays below Int.MAX_VALUE (2147483647).
        view!!.findViewById<EditText>(R.id.commonPrice).filters = arrayOf<InputFilter>(InputFilterMinMax(1, 2000000000))
        view!!.findViewById<Button>(R.id.chooseCurrency).setOnClickListener { getCurrency() }
        // This may be null for a user without a saved currency, in which case the button keeps its
        // layout text.
        mCurrency = UserInformation.getCurrency(requireContext())
        // The loading overlay is built over the root layout and hidden until an upload starts.
        mLoadingView = LoadingView(requireContext(), view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)).uploadView()
        mLoadingView?.goneBlock()
        if (mCurrency != null) view!!.findViewById<Button>(R.id.chooseCurrency).text = getString(mCurrency!!.titleRes)
        // Runs last, so the one-time notice appears over a fully set-up form.
        isSingleAddAdAlert()
    }

}
