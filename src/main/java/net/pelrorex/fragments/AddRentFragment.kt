/*
 * A rent-ad form is built here, and its values are sent as a string map, with an optional photo,
 * through AdsRent.add. onCreateView inflates the layout. onActivityCreated wires the listeners and
 * the location picker, loads the stored currency and sets up the loading view. The gender and
 * confirmation-type listeners write mGender and mConfirmationType, and saveData reads them later
 * together with the steppers and text fields. saveData does nothing while isLoading is true and
 * sets it before sending.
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
import net.pelrorex.CommonActivity
import net.pelrorex.GENDER
import net.pelrorex.R
import net.pelrorex.TYPE_SUGGEST
import net.pelrorex.models.AdsRent
import net.pelrorex.models.UserDefaultsDataStore
import net.pelrorex.models.UserInformation
import net.pelrorex.network.FilterDataLocation
import net.pelrorex.widget.InputFilterMinMax
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.LocationView
import net.pelrorex.widget.ValuesStepper

class AddRentFragment : AddAdsFragment() {


    /**
     * Stays null until onActivityCreated runs. saveData calls it with ?. so the location keys are
     * left out while it is null.
     */
    var mLocationView: LocationView? = null
    /**
     * Sent as UNKNOWN unless the gender group is changed first.
     */
    var mGender = GENDER.UNKNOWN

    /**
     * Requires a created view. It shows the chosen image and reveals the clear button, and the
     * clear handler in onActivityCreated undoes both.
     */
    override fun setNewPhoto(uri: Uri) {

        val photo = view!!.findViewById<ImageView>(R.id.photo)
        photo.setImageURI(uri)

        val clearPhotoButton = view!!.findViewById<ImageButton>(R.id.clearPhotoButton)
        clearPhotoButton.visibility = View.VISIBLE
    }

    /**
     * The dialog appears only when a stored title exists. visibleAddRent is called before the
     * dialog, which receives the title together with the error_view_info text.
     */
    override fun isSingleAddAdAlert() {
        val title = UserDefaultsDataStore.getSingleAddRent(requireContext())
        if (title != null) {
            UserDefaultsDataStore.visibleAddRent(requireContext())
            alertDialogAdd(getContext()?.getString(R.string.error_view_info).orEmpty(), title)
        }
    }

    /**
     * mCurrency!! throws if no currency has been set, so callers must set mCurrency before this
     * runs.
     */
    override fun setCurrency() {
        view!!.findViewById<Button>(R.id.chooseCurrency)
                .text = getString(mCurrency!!.titleRes)
    }

    override fun saveData() {
        // A second call while the first submit is still loading is ignored.
        if (!isLoading) {
            isLoading = true

            val dataParams = mutableMapOf<String, String>()

            val title = view!!.findViewById<EditText>(R.id.title)
            dataParams["title"] = title.text.toString()

            val descriptionEditText = view!!.findViewById<EditText>(R.id.description)
            dataParams["description"] = descriptionEditText.text.toString()

            dataParams["gender"] = mGender.gender.toString()

            val stepperCountAll = view!!.findViewById<ValuesStepper>(R.id.countPeople)
            val countAll = stepperCountAll.currentValue.toInt()
            dataParams["count_people"] = countAll.toString()

            val stepperCountPeople = view!!.findViewById<ValuesStepper>(R.id.reservedPeople)
            val countReserved = stepperCountPeople.currentValue.toInt()
            // The reserved-people count is sent under the key "affirmed", separate from the
            // "count_people" total.
            dataParams["affirmed"] = countReserved.toString()

            val stepperCountRooms = view!!.findViewById<ValuesStepper>(R.id.rooms)
            val countRooms = stepperCountRooms.currentValue.toInt()
            dataParams["room"] = countRooms.toString()

            val stepperCountBeds = view!!.findViewById<ValuesStepper>(R.id.beds)
            val countBeds = stepperCountBeds.currentValue.toInt()
            dataParams["bed"] = countBeds.toString()

            val priceCommon = view!!.findViewById<EditText>(R.id.commonPrice)
            dataParams["common_price"] = priceCommon.text.toString()

            val addressLabel = view!!.findViewById<EditText>(R.id.address)
            dataParams["address"] = addressLabel.text.toString()

            // The "currency" key is left out of the request entirely when no currency is set.
            if (mCurrency != null) {
                dataParams["currency"] = mCurrency!!.currency
            }

            // This defaults to whatever mConfirmationType holds until the confirmType group changes
            // it.
            dataParams["type_suggest"] = mConfirmationType.type.toString()

            // The location view writes its own keys, such as the id_country, id_region and city
            // names given in onActivityCreated, into the same map.
            mLocationView?.addParameters(dataParams)

            // mResultPhoto goes under the field name "photo". It is null after the clear button is
            // pressed.
            AdsRent.add(requireContext(), dataParams, mResultPhoto, "photo", mNetworkResponse)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_add_rent, container, false)

        if (activity is CommonActivity) {
            (activity as CommonActivity).setupUI(view)
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity is CommonActivity) {
            (activity as CommonActivity).setTitleActionBar(R.string.view_add_rent)
        }

        val location = view!!.findViewById<RecyclerView>(R.id.location)
        // FilterDataLocation pairs the request keys for country, region and city with their
        // localized labels.
        mLocationView = LocationView(requireContext(), location,
            FilterDataLocation("id_country", "id_region", "city",
                context!!.getString(R.string.view_add_country),
                context!!.getString(R.string.view_add_region),
                context!!.getString(R.string.view_add_city))).apply {
            // setFragment pushes the picker's child fragment through the activity. onDetach puts
            // the rent title back on the action bar when that child goes away.
            mOnSetFragment = object : LocationView.OnSetFragment {
                override fun setFragment(fragment: Fragment) {
                    if (activity is CommonActivity) {
                        (activity as CommonActivity).addFragment(fragment)
                    }
                }

                override fun onDetach() {
                    if (activity is CommonActivity) {
                        (activity as CommonActivity).setTitleActionBar(R.string.view_add_rent)
                    }
                }
            }
        }

        view!!.findViewById<ImageButton>(R.id.choosePhoto).setOnClickListener({
            alertPhoto()
        })

        // Clearing hides the button, drops mResultPhoto so no picked photo is sent, and shows
        // logo_launch as the placeholder.
        view!!.findViewById<ImageButton>(R.id.clearPhotoButton).setOnClickListener({
            val clearPhotoButton = view!!.findViewById<ImageButton>(R.id.clearPhotoButton)
            clearPhotoButton.visibility = View.GONE
            mResultPhoto = null
            val photo = view!!.findViewById<ImageView>(R.id.photo)
            photo.setImageResource(R.drawable.logo_launch)
        })

        view!!.findViewById<SegmentedGroup>(R.id.gender).setOnCheckedChangeListener { group, checkedId ->
            mGender = when (checkedId) {
                R.id.male -> {
                    GENDER.MALE
                }
                R.id.female -> {
                    GENDER.FEMALE
                }
                R.id.unknown -> {
                    GENDER.UNKNOWN
                }
                else -> {
                    GENDER.UNKNOWN
                }
            }
        }

        view!!.findViewById<SegmentedGroup>(R.id.confirmType).setOnCheckedChangeListener { group, checkedId ->
            mConfirmationType = when (checkedId) {
                R.id.confirmManual -> {
                    TYPE_SUGGEST.MANUAL
                }
                R.id.confirmAuto -> {
                    TYPE_SUGGEST.AUTO
                }
                else -> {
                    TYPE_SUGGEST.AUTO
                }
            }
        }

        // InputFilterMinMax bounds typed prices to 1 through 2000000000. An empty field is still
        // read as an empty string by saveData.
        view!!.findViewById<EditText>(R.id.commonPrice).filters = arrayOf<InputFilter>(InputFilterMinMax(1, 2000000000))

        view!!.findViewById<Button>(R.id.chooseCurrency).setOnClickListener({
            getCurrency()
        })

        // This may be null, and then the button keeps its text from the layout.
        mCurrency = UserInformation.getCurrency(requireContext())

        // The loading overlay is built over constraintLayout and starts hidden.
        mLoadingView = LoadingView(requireContext(), view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)).uploadView()
        mLoadingView?.goneBlock()

        if (mCurrency != null) {
            view!!.findViewById<Button>(R.id.chooseCurrency)
                    .setText(mCurrency!!.titleRes)
        }

        // The alert check runs last, after the form is fully wired.
        isSingleAddAdAlert()
    }

}
