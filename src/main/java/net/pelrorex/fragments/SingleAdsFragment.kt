/*
 * Base screen for a single ad that reads user type, ad type and ad id from its arguments in
 * onCreate and shows the loaded ad once mNetworkResponse delivers it. That callback runs on the UI
 * thread, stores the owner id, hides the loading view, sets the action bar title and passes the
 * item to the subclass's setContentView. Later actions, such as opening the owner's profile, an
 * order form or a message dialog, read the stored id, types and ad. The profile and order screens
 * are pushed onto the hosting activity as new fragments.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import net.pelrorex.CURRENCY
import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.TYPE_ADS
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.activities.AdsActivity
import net.pelrorex.models.Ads
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.models.Message
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.models.UserInformation
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.MessageView

/**
 * T is the ad model; subclasses render it, add order arguments and supply the phone shown in the
 * message dialog.
 */
abstract class SingleAdsFragment<T: AdsItemInterface>: Fragment() {

    var mTypeUser: TYPE_USER_ADS? = null
    var mTypeAds: TYPE_ADS? = null
    var mIdAd: String? = null
    var mLoadingView: LoadingView? = null
    var mCurrencyUser: CURRENCY? = null
    var mAd: T? = null
    /**
     * Stays 0 until a successful response sets it, so opening the profile earlier passes "0".
     */
    var mIdUser: Int = 0
    /**
     * Cleared after every handled response, whether it brought a result, an error or neither.
     */
    var isLoading = false


    abstract fun setContentView(ad: T)

    abstract fun setBundleForRequest(bundle: Bundle)

    abstract fun getPhone(): String?

    var mOnClickProfileListener: View.OnClickListener = object : View.OnClickListener{
        override fun onClick(v: View?) {
            getInfoProfile()
        }

    }

    /**
     * The owner id is sent as a string; the fragment is only pushed when the host is an
     * AdsActivity, otherwise the click does nothing.
     */
    fun getInfoProfile() {
        val args = Bundle()
        args.putString(ProfileAdsFragment.idUserBundle, mIdUser.toString())
        args.putSerializable(ProfileAdsFragment.typeUserBundle, mTypeUser)

        val fragment = ProfileAdsFragment()
        fragment.arguments = args

        val activity = activity as? AdsActivity
        activity?.addFragment(fragment)
    }

    /*
    * Collection parameters for request
    * */
    val requestParameters: MutableMap<String, String> get() {

        // A new map is built on each read; it holds just "id" when mIdAd is set and is empty
        // otherwise.
        val params = mutableMapOf<String, String>()

        val typeUsers = mTypeUser
        val typeAds = mTypeAds

        if (mIdAd != null){
            params["id"] = mIdAd!!
        }

        return params
    }


    /*
    * Response
    * */
    var mNetworkResponse: NetworkResponse<T> = object : NetworkResponse<T>{
        override fun onResponse(error: ResponseErrors?, result: T?, pagination: NetworkAppPagination?) {
            // Skips all UI work once the fragment is detached; activity is read again inside the
            // posted block.
            if (activity == null) return

            activity?.runOnUiThread {

                // A result takes priority over an error; when both are null the loading view stays
                // as it is and only isLoading is reset.
                if (result != null){
                    mIdUser = result.userIdItem
                    mLoadingView?.goneBlock()
                    (activity as? AdsActivity)?.setTitleActionBar(result.titleItem)
                    setContentView(result)
                }
                else if (error != null) mLoadingView?.errorView(error.title, error.description.joinToString("\n"))

                isLoading = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Currency is read once per creation and reused for the lifetime of the fragment.
        mCurrencyUser = UserInformation.getCurrency(context!!)
        // Keys come from AdsMainViewerFragment; safe casts leave the field null when an entry is
        // missing or of another type.
        mTypeUser = arguments?.getSerializable(AdsMainViewerFragment.typeUserBundle) as? TYPE_USER_ADS
        mTypeAds = arguments?.getSerializable(AdsMainViewerFragment.typeAdsBundle) as? TYPE_ADS
        mIdAd = arguments?.getString(AdsMainViewerFragment.idAdsBundle)

        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activityRef = activity as? AdsActivity
        // Blanks the title until the response sets it to the ad's title.
        activityRef?.setTitleActionBar("")
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing first removes items added by the activity or other fragments, so only this
        // screen's menu shows.
        menu?.clear()
        inflater?.inflate(R.menu.navigation_single_ads, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId){
            // The toolbar home arrow behaves like the back button.
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    /*
    * Cast dp to px
    * */
    fun convertDpToPx(dp: Number): Int {
        // For example, 3 dp at density 1.5 gives 4.5 px, which toInt truncates to 4.
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            resources.displayMetrics
        )
        return px.toInt()
    }


    /*
    * Called when the user confirms the alert dialog
    * */
    abstract fun chooseAlertDialog()

    fun launchAlertDialog(resTitle: Int, view: View): AlertDialog{

        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Theme_PelroRex_AlertDialog))
        builder.setTitle(resTitle)

        builder.setView(view)

        // OK runs the subclass hook before dismissing; Cancel only dismisses.
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            chooseAlertDialog()
            dialog.dismiss()
        }

        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        val alertDialog = builder.create()
        // The dialog is already visible when returned, so callers can keep it for later use.
        alertDialog.show()

        return alertDialog
    }


    /*
    * Get create order fragment
    * */
    fun getOrderFragment(){
        val args = Bundle()

        // The template turns a missing id into the text "null".
        args.putString(AdsOrderFragment.mIdAdsBundle, "$mIdAd")
        args.putSerializable(AdsOrderFragment.mTypeUserBundle, mTypeUser)
        // Price and currency are only added after the ad has loaded.
        if (mAd != null) {
            args.putLong(AdsOrderFragment.mPriceForUnitBundle, mAd!!.priceForUnitItem)
            args.putSerializable(AdsOrderFragment.mCurrencyBundle, (mAd as Ads).currency)
        }
        args.putSerializable(AdsOrderFragment.mTypeAdsBundle, mTypeAds)
        // Subclass keys are added after the base ones and can overwrite them.
        setBundleForRequest(args)

        val fragment = AdsOrderFragment()
        // After the order is saved, a submitted confirmation is shown through the host activity.
        fragment.mOnSaveListener = object : AdsOrderFragment.OnSaveListener{
            override fun onSave() {

                val commonActivity = activity as? CommonActivity
                commonActivity?.alertMessage(R.string.alert_dialog_submitted, R.string.alert_dialog_submitted_description)
            }
        }

        fragment.arguments = args

        val commonActivity = activity as? CommonActivity
        commonActivity?.addFragment(fragment)
    }


    /*
    * Send user message
    * */
    fun sendMessage(){

        MessageView.alertChooseDialog(activity as CommonActivity, layoutInflater, getPhone(), object : MessageView.OnSendMessage{
            override fun onSend(message: String) {
                val parameters = mutableMapOf<String, String>()
                parameters["message"] = message
                // Templates yield "null" when the ad or the user type is not set yet.
                parameters["id_user"] = "${mAd?.userIdItem}"
                parameters["receiver"] = "${mTypeUser?.user}"

                Message.sendNew(context!!, parameters, object : NetworkResponse<ResponseResult>{
                    override fun onResponse(
                        error: ResponseErrors?,
                        result: ResponseResult?,
                        pagination: NetworkAppPagination?
                    ) {
                        // Only success gets feedback; errors end silently.
                        if (result != null){
                            activity?.runOnUiThread {
                                val commonActivity = activity as? CommonActivity
                                commonActivity?.alertMessage(R.string.alert_dialog_message, R.string.alert_dialog_message_sended)
                            }
                        }
                    }
                })
            }

            override fun onCancel() {

            }
        })
    }
}
