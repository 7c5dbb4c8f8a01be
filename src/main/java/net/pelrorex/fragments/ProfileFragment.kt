/*
 * Loads the signed-in user's profile from the server and shows it as an editable form with photo,
 * name, surname, description, birthday, gender, location and phone status, then sends the edits
 * when the save menu item is chosen. onActivityCreated wires the listeners and calls getRequest.
 * Its callback hands the result to setContentView, which stores mProfile and rebuilds
 * mFilterDataLocation. Later edits write into mProfile, mResultPhoto and the location data, and
 * updateRequest reads them back through createParametersEdit. The isLoading flag is shared by the
 * load and save requests so only one of them runs at a time. Photo picking and phone confirmation
 * go out through activity results and come back in onActivityResult.
 */
package net.pelrorex.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.ui.AccountKitActivity
import com.facebook.accountkit.ui.AccountKitConfiguration
import com.facebook.accountkit.ui.LoginType
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import de.hdodenhof.circleimageview.CircleImageView

import info.hoang8f.android.segmented.SegmentedGroup

import java.io.File
import java.util.Calendar
import java.util.Date

import net.pelrorex.CommonActivity
import net.pelrorex.GENDER
import net.pelrorex.R
import net.pelrorex.activities.ProfileActivity
import net.pelrorex.models.DateInfo
import net.pelrorex.models.Profile
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.models.RestApiErrors
import net.pelrorex.network.FilterDataLocation
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.ColorInfo
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.LocationView
import net.pelrorex.widget.PhotoInfo

class ProfileFragment : Fragment(),
        LoadingView.OnRetryListener {

    /**
     * Overlay over R.id.constraintLayout, created in onActivityCreated; until then every ?. call
     * on it does nothing.
     */
    var mLoadingView: LoadingView? = null
    /**
     * Last profile received from the server; the birthday picker, gender buttons and photo clear
     * button write straight into it, and createParametersEdit reads those values back on save.
     */
    var mProfile: Profile? = null
    /**
     * Set true when a load or save starts and false in its callback, outside the UI-thread block;
     * getRequest and updateRequest return early while it is true. Phone confirmation does not use
     * it.
     */
    var isLoading: Boolean = false
    /**
     * File produced by PhotoInfo.takePhotoIntent, handed to the cropper when the camera result
     * arrives.
     */
    var mPhotoFromCamera: File? = null
    /**
     * Cropped image waiting to be uploaded; non-null makes updateRequest send it as the multipart
     * "photo" part, and the clear button resets it.
     */
    var mResultPhoto: File? = null
    /**
     * Location picker and its selected country, region and city, rebuilt on every setContentView,
     * so unsaved location choices are lost when the profile reloads.
     */
    var mLocationView: LocationView? = null
    var mFilterDataLocation: FilterDataLocation? = null

    /**
     * Request codes tell the results apart in onActivityResult and onRequestPermissionsResult;
     * they must stay distinct from each other and from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    val REQUEST_CODE_CAMERA = 11100
    val REQUEST_CODE_GALLERY = 11110
    val PERMISSION_READ_EXTERNAL_STORAGE = 11111
    val REQUEST_CODE_FACEBOOK_ACCOUNT_KIT = 99

    /**
     * Callback for loading the profile; view work is posted to the UI thread, and nothing happens
     * when the fragment has no activity. A successful result must come with pagination, because
     * its server date bounds the birthday picker.
     */
    var mNetworkResponse: NetworkResponse<Profile> = object : NetworkResponse<Profile> {
        override fun onResponse(error: ResponseErrors?, result: Profile?, pagination: NetworkAppPagination?) {
            if (result != null) {
                activity?.runOnUiThread {
                    mLoadingView?.goneBlock()
                    setContentView(result, pagination!!)
                }
            } else if (error != null) {
                activity?.runOnUiThread {
                    // Error descriptions are joined one per line, so ["a", "b"] is shown as "a"
                    // and "b" on two lines.
                    mLoadingView?.errorView(error.title, error.description.joinToString(separator = "\n"))?.visibleBlock()
                }
            }
            isLoading = false
        }
    }

    /**
     * Callback for saving. A null result with a null error is treated like success and just hides
     * the overlay.
     */
    var mNetworkResponseAfterUpdate: NetworkResponse<ResponseResult> = object : NetworkResponse<ResponseResult> {
        override fun onResponse(error: ResponseErrors?, result: ResponseResult?, pagination: NetworkAppPagination?) {
            activity?.runOnUiThread {
                if (result != null) {
                    mLoadingView?.goneBlock()
                } else if (error != null) {
                    // On a server 500 the message goes into a dialog and the overlay is hidden so
                    // the form stays editable; other errors turn the overlay into its error view,
                    // whose retry reloads the profile through onRetry rather than resending the
                    // edit.
                    if (error.error == RestApiErrors.serverError500) {
                        alertError(error.description.joinToString(separator = "\n"))
                        mLoadingView?.goneBlock()
                    } else {
                        mLoadingView?.errorView(error.title, error.description.joinToString(separator = "\n"))
                    }
                } else {
                    mLoadingView?.goneBlock()
                }
            }
            isLoading = false
        }
    }

    /**
     * Shows the loading overlay and requests the profile, unless a load or save is already
     * running.
     */
    fun getRequest() {
        if (!isLoading) {
            mLoadingView?.loadingView()?.visibleBlock()
            isLoading = true
            Profile.profile(context!!, mNetworkResponse)
        }
    }

    /**
     * Builds the form fields for the edit request from the text fields, mProfile and
     * mFilterDataLocation. Gender is sent as its numeric code, the birthday as the stored seconds
     * value, and location parts as their ids. The birthday and each location key are left out
     * entirely when unset.
     */
    fun createParametersEdit(): MutableMap<String, String> {
        var map = mutableMapOf<String, String>()
        map["description"] = view!!.findViewById<EditText>(R.id.descriptionUser).text.toString()
        map["firstname"] = view!!.findViewById<EditText>(R.id.nameUser).text.toString()
        map["surname"] = view!!.findViewById<EditText>(R.id.surnameUser).text.toString()
        map["gender"] = "${mProfile?.gender?.gender}"
        if (mProfile?.birthday != null) {
            map["birthday"] = "${mProfile?.birthday}"
        }
        if (mFilterDataLocation?.city != null) {
            map["city"] = "${mFilterDataLocation?.city?.id}"
        }
        if (mFilterDataLocation?.region != null) {
            map["region"] = "${mFilterDataLocation?.region?.id}"
        }
        if (mFilterDataLocation?.country != null) {
            map["country"] = "${mFilterDataLocation?.country?.id}"
        }
        return map
    }

    /**
     * Sends the edited profile. is_photo is "1" when a new cropped file is attached or the
     * existing photo is kept, and "0" only after the clear button emptied mProfile.photo with no
     * new file chosen.
     */
    fun updateRequest() {
        if (!isLoading) {
            mLoadingView?.uploadView()?.visibleBlock()
            isLoading = true
            val map = createParametersEdit()
            if (mResultPhoto != null) {
                map["is_photo"] = "1"
                Profile.edit(context!!, map, mResultPhoto!!, "photo", mNetworkResponseAfterUpdate)
            } else {
                if (mProfile?.photo != "") {
                    map["is_photo"] = "1"
                } else {
                    map["is_photo"] = "0"
                }
                Profile.edit(context!!, map, mNetworkResponseAfterUpdate)
            }
        }
    }

    /**
     * Fills the form from a freshly loaded profile and attaches the listeners that depend on it;
     * dateServer supplies the server's current date used for the birthday picker bounds.
     */
    fun setContentView(profile: Profile, dateServer: NetworkAppPagination) {
        mProfile = profile
        // Memory and network caching are both turned off, so the photo is fetched fresh on every
        // load and a picture changed on the server shows up after a reload.
        Picasso.with(context)
                .load(Uri.parse(profile.photoItem))
                .placeholder(R.drawable.no_photo_large)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(view!!.findViewById<CircleImageView>(R.id.userPhoto))
        view!!.findViewById<EditText>(R.id.nameUser).setText(profile.name)
        view!!.findViewById<EditText>(R.id.surnameUser).setText(profile.surname)
        view!!.findViewById<EditText>(R.id.descriptionUser).setText(profile.description)
        val valueTextView = view!!.findViewById<TextView>(R.id.valueBirthday)
        valueTextView.setText(profile.getBirthdayItem(context!!))
        if (profile.birthday != null) {
            view!!.findViewById<ImageButton>(R.id.clearButtonBirthday).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageButton>(R.id.clearButtonBirthday).visibility = View.GONE
        }

        val filterCountryTitle = context!!.getString(R.string.filter_country)
        val filterRegionTitle = context!!.getString(R.string.filter_region)
        val filterCityTitle = context!!.getString(R.string.filter_city)
        // The location data starts from the profile's saved country, region and city, and
        // LocationView edits this same object, which createParametersEdit reads later.
        mFilterDataLocation = FilterDataLocation("country", "region", "city", filterCountryTitle, filterRegionTitle, filterCityTitle)
        mFilterDataLocation?.country = profile.country
        mFilterDataLocation?.region = profile.region
        mFilterDataLocation?.city = profile.city
        val locationInfo = view!!.findViewById<RecyclerView>(R.id.location)
        mLocationView = LocationView(context!!, locationInfo, mFilterDataLocation!!)
        // LocationView opens its choice lists as fragments inside ProfileActivity; when one is
        // detached the action bar title goes back to the profile title.
        mLocationView?.mOnSetFragment = object : LocationView.OnSetFragment {
            override fun setFragment(fragment: Fragment) {
                val activity = activity as? ProfileActivity
                activity?.addFragment(fragment)
            }

            override fun onDetach() {
                val common = activity as? CommonActivity
                common?.setTitleActionBar(R.string.menu_profile)
            }
        }
        // An empty photo string means no photo, so the clear button is hidden.
        if (profile.photo != "") {
            view!!.findViewById<ImageButton>(R.id.userPhotoClear).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageButton>(R.id.userPhotoClear).visibility = View.GONE
        }
        // A non-null phoneConfirmed shows the number in the confirmed block; otherwise the block
        // holding the confirm button is shown instead.
        if (profile.phoneConfirmed != null) {
            view!!.findViewById<ConstraintLayout>(R.id.isConfirmedLayer).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.notConfirmedLayer).visibility = View.GONE
            val phoneTextView = view!!.findViewById<TextView>(R.id.phoneValue)
            phoneTextView.setText(profile.phone)
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.isConfirmedLayer).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.notConfirmedLayer).visibility = View.VISIBLE
        }

        // Codes 0, 1 and 2 select unknown, male and female; any other value leaves the buttons as
        // they were. The change listener is attached below, so on the first load this check does
        // not write back into mProfile.
        if (profile.gender.gender == 0) {
            view!!.findViewById<SegmentedGroup>(R.id.gender).check(R.id.unknown)
        } else if (profile.gender.gender == 1) {
            view!!.findViewById<SegmentedGroup>(R.id.gender).check(R.id.male)
        } else if (profile.gender.gender == 2) {
            view!!.findViewById<SegmentedGroup>(R.id.gender).check(R.id.female)
        }
        // The server date is read when the button is tapped, and the current mProfile birthday is
        // passed so the picker opens on it.
        view!!.findViewById<Button>(R.id.buttonBirthday).setOnClickListener { view ->
            val date = DateInfo.getDateFromServer(dateServer.dateServer)
            showDataPickerDialog(date, mProfile?.birthday)
        }

        // Gender changes only update mProfile; nothing reaches the server until save.
        view!!.findViewById<SegmentedGroup>(R.id.gender).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.male -> mProfile?.gender = GENDER.MALE
                R.id.female -> mProfile?.gender = GENDER.FEMALE
                R.id.unknown -> mProfile?.gender = GENDER.UNKNOWN
            }
        }
    }

    /**
     * Needed so onCreateOptionsMenu is called and the save item appears.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    /**
     * The inflated view is passed to ProfileActivity.setupUI before it is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        val activity = activity as? ProfileActivity
        activity?.setupUI(view)
        return view
    }

    /**
     * Runs once the view exists: shows the loading overlay, tints the icons, wires the buttons,
     * and only then requests the profile.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val loadingLayer = view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)
        mLoadingView = LoadingView(context!!, loadingLayer)
        mLoadingView?.loadingView()?.visibleBlock()
        mLoadingView?.setOnRetryListener(this)

        // Setting the birthday to null makes createParametersEdit drop the birthday key on the
        // next save.
        view!!.findViewById<ImageButton>(R.id.clearButtonBirthday).setOnClickListener {
            view!!.findViewById<ImageButton>(R.id.clearButtonBirthday).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.valueBirthday).setText(R.string.filter_undefined)
            mProfile?.birthday = null
        }
        // Each icon is wrapped before tinting so the primary colour can be applied to the copy
        // shown in this view.
        val profileCalendarOriginalDrawable = ContextCompat.getDrawable(context!!, R.drawable.ic_calendar_ads)
        val profileCalendarWrappedDrawable = DrawableCompat.wrap(profileCalendarOriginalDrawable!!)
        view!!.findViewById<ImageView>(R.id.iconBirthday).setImageDrawable(profileCalendarWrappedDrawable)
        ColorInfo.setTintColor(context, R.color.colorPrimary, profileCalendarWrappedDrawable)

        val profilePhoneOriginalDrawable = ContextCompat.getDrawable(context!!, R.drawable.ic_smartphone)
        val profilePhoneWrappedDrawable = DrawableCompat.wrap(profilePhoneOriginalDrawable!!)
        view!!.findViewById<ImageView>(R.id.iconPhone).setImageDrawable(profilePhoneWrappedDrawable)
        ColorInfo.setTintColor(context, R.color.colorPrimary, profilePhoneWrappedDrawable)

        view!!.findViewById<ImageButton>(R.id.userPhotoButton).setOnClickListener { view ->
            alertPhoto()
        }

        view!!.findViewById<Button>(R.id.confirmButton).setOnClickListener {
            phoneLogin()
        }

        // Drops any pending crop and empties the stored photo, so the next save sends is_photo as
        // "0" with no file.
        view!!.findViewById<ImageButton>(R.id.userPhotoClear).setOnClickListener {
            mResultPhoto = null
            mProfile?.photo = ""
            view!!.findViewById<ImageButton>(R.id.userPhotoClear).visibility = View.GONE
            view!!.findViewById<CircleImageView>(R.id.userPhoto).setImageResource(R.drawable.no_photo_large)
        }

        getRequest()
    }

    /**
     * Item 0 opens the gallery when PhotoInfo reports the permission, and otherwise requests it
     * with PERMISSION_READ_EXTERNAL_STORAGE; item 1 starts the camera and keeps the target file.
     * These indexes must match the order of R.array.alert_dialog_load_photo.
     */
    fun alertPhoto() {
        val builder = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)
        builder.setTitle(R.string.alert_dialog_load_photo_title)
        builder.setItems(R.array.alert_dialog_load_photo) { dialog, which ->
            when (which) {
                0 -> {
                    if (PhotoInfo.isPermissions(activity!!)) {
                        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
                        galleryIntent.type = "image/*"
                        startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY)
                    } else PhotoInfo.requestPermissions(activity!!, PERMISSION_READ_EXTERNAL_STORAGE)
                }
                1 -> {
                    mPhotoFromCamera = PhotoInfo.takePhotoIntent(activity!!, REQUEST_CODE_CAMERA)
                }
            }
            dialog.dismiss()
        }

        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Shows a message in a dialog with a single OK button.
     */
    fun alertError(message: String) {
        val builder = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)
        builder.setTitle(R.string.error_view_info)
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog?.dismiss()
        }
        builder.show()
    }

    /**
     * The menu is cleared first so only this fragment's items, including save, are shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        menu?.clear()
        inflater?.inflate(R.menu.navigation_top_right_profile, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Limits the birthday to between 110 years before the device's current date and 10 years
     * before the server date. Without a stored birthday the picker opens on that upper limit; for
     * example, a server date in year Y opens on the same day in year Y−10.
     */
    fun showDataPickerDialog(dateCurrent: Date, dateBirthday: Long? = null) {

        val myCalendar = Calendar.getInstance()
        val minimumCalendar = Calendar.getInstance()
        minimumCalendar.add(Calendar.YEAR, -110)
        val maximumCalendar = Calendar.getInstance()
        if (dateBirthday != null) {
            // The stored birthday is converted with DateInfo.getDateFromServer, the same
            // conversion used for the server date.
            myCalendar.time = DateInfo.getDateFromServer(dateBirthday)
            maximumCalendar.time = dateCurrent
            maximumCalendar.add(Calendar.YEAR, -10)
        } else {
            myCalendar.time = dateCurrent
            myCalendar.add(Calendar.YEAR, -10)
            maximumCalendar.time = myCalendar.time
        }

        val dateData = DatePickerDialog(
                context,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    val myCalendar = Calendar.getInstance()
                    // The picked day keeps the current time of day, and the stored birthday is in
                    // seconds, milliseconds divided by 1000, matching what the server sends.
                    myCalendar.set(year, monthOfYear, dayOfMonth)
                    if (mProfile != null) {
                        mProfile!!.birthday = myCalendar.timeInMillis / 1000
                    }
                    if (mProfile?.birthday != null) {
                        view!!.findViewById<TextView>(R.id.valueBirthday).setText(mProfile?.getBirthdayItem(context!!))
                    }
                    view!!.findViewById<ImageButton>(R.id.clearButtonBirthday).visibility = View.VISIBLE
                },
                myCalendar.get(Calendar.YEAR), // Задаем начальные значения DatePickerDialog
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH))
        // The bounds are set on the DatePicker itself, so days outside them cannot be picked.
        val datePicker = dateData.datePicker
        datePicker.minDate = minimumCalendar.timeInMillis
        datePicker.maxDate = maximumCalendar.timeInMillis
        dateData.show()
    }

    /**
     * Retry from the error overlay always reloads the profile.
     */
    override fun onRetry() {
        getRequest()
    }

    /**
     * Starts the Account Kit phone login with the CODE response type, so an authorization code
     * comes back for the server to check in onActivityResult.
     */
    fun phoneLogin() {
        val intent = Intent(activity, AccountKitActivity::class.java)
        val configurationBuilder = AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.CODE)
        configurationBuilder.setReadPhoneStateEnabled(true)
        configurationBuilder.setReceiveSMS(true)
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build() as Parcelable)
        startActivityForResult(intent, REQUEST_CODE_FACEBOOK_ACCOUNT_KIT)
    }

    /**
     * Handles every result this fragment starts; each block checks its own request code, so at
     * most one of them acts on any result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A camera photo goes to the cropper fixed at a 1:1 square, using the file saved when the
        // camera was started.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (mPhotoFromCamera != null && mPhotoFromCamera != null) {
                CropImage.activity(Uri.fromFile(mPhotoFromCamera))
                        .setAspectRatio(1, 1)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(activity!!)
            }
        }

        // A gallery pick goes to the same square cropper, using the content URI returned by the
        // picker.
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                CropImage.activity(data.data)
                        .setAspectRatio(1, 1)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(activity!!)
            }
        }
        // A successful crop is shown at once and kept in mResultPhoto; it is uploaded only when
        // the user saves.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                val resultPath = resultUri.path
                mResultPhoto = File(resultPath)
                view!!.findViewById<CircleImageView>(R.id.userPhoto).setImageURI(resultUri)
                view!!.findViewById<ImageButton>(R.id.userPhotoClear).visibility = View.VISIBLE
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The cropper's error is not shown; the user sees a generic message instead.
                val error = result.error
                alertError(context!!.getString(R.string.error_view_photo_choose))
            }
        }

        // An Account Kit error shows a generic message; cancelling or returning no code does
        // nothing. A code is posted with confirmPhone, and on success the profile is reloaded so
        // the confirmed phone appears.
        if (requestCode == REQUEST_CODE_FACEBOOK_ACCOUNT_KIT && data != null) {
            val loginResult = data.getParcelableExtra<Parcelable>(AccountKitLoginResult.RESULT_KEY) as AccountKitLoginResult

            if (loginResult.error != null) {
                alertError(context!!.getString(R.string.error_view_unexpected))
            } else if (!loginResult.wasCancelled() && loginResult.authorizationCode != null) {
                val map = mapOf("auth_code" to loginResult.authorizationCode!!)
                Profile.confirmPhone(context!!, map, object : NetworkResponse<ResponseResult> {
                    override fun onResponse(error: ResponseErrors?, result: ResponseResult?, pagination: NetworkAppPagination?) {
                        if (result != null) {
                            activity?.runOnUiThread {
                                getRequest()
                            }
                        } else if (error != null) {
                            activity?.runOnUiThread {
                                alertError(error.description.joinToString(separator = "\n"))
                            }
                        }
                    }

                })
            }
        }
    }

    /**
     * When the storage permission is granted the gallery opens right away; a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (PERMISSION_READ_EXTERNAL_STORAGE == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
                galleryIntent.type = "image/*"
                startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY)
            }
        }
    }

    /**
     * Save starts updateRequest, and the item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.save) {
            updateRequest()
        }
        return super.onOptionsItemSelected(item)
    }
}
