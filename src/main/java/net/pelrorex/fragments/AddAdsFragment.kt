/*
 * An abstract base fragment for ad-creation screens. It adds a save item to the toolbar menu that
 * calls the subclass's saveData. It lets the user pick a gallery or camera image, sends it through
 * a 2:1 crop screen and passes the cropped uri to setNewPhoto. A currency list dialog stores the
 * pick in mCurrency before setCurrency runs. The shared mNetworkResponse callback notifies the
 * registered listener and pops the back stack on success, or shows the server's messages on error;
 * either way it hides mLoadingView and clears isLoading.
 */
package net.pelrorex.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File

import net.pelrorex.CURRENCY
import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.TYPE_SUGGEST
import net.pelrorex.adapters.CheckAdapter
import net.pelrorex.decorations.CheckRecyclerViewDecoration
import net.pelrorex.models.CheckCurrency
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.PhotoInfo

abstract class AddAdsFragment : Fragment() {

    /**
     * Reset to false at the end of every mNetworkResponse callback; nothing in this class sets it
     * to true.
     */
    var isLoading = false

    /**
     * Notified only when a save response carries a result.
     */
    private var mOnAddAdsFragment: OnAddListener? = null

    fun setOnAddAdsFragment(onAddAdsFragment: OnAddListener) {
        mOnAddAdsFragment = onAddAdsFragment
    }

    companion object {

        /**
         * These codes tell the results apart in onActivityResult, so they must differ from each
         * other and from CropImage's request code.
         */
        val REQUEST_CODE_GALLERY = 11110
        val REQUEST_CODE_CAMERA = 11100
        val PERMISSION_READ_EXTERNAL_STORAGE: Int =
            11111
    }

    /**
     * Holds the file built from the cropped image's uri path.
     */
    var mResultPhoto: File? = null
    /**
     * Set when the camera option is chosen. A camera result is cropped only if this is non-null.
     */
    var mPhotoFromCamera: File? = null

    var mCurrency: CURRENCY? = null
    var mConfirmationType: TYPE_SUGGEST = TYPE_SUGGEST.AUTO

    var mLoadingView: LoadingView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called for the fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing first drops items added by the activity or other fragments, so only this menu
        // is shown.
        menu?.clear()
        inflater?.inflate(R.menu.navigation_top_right_profile, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item?.itemId) {
            R.id.save -> {
                saveData()
            }
        }
        // Save also falls through to super, so the return value is the base class's, not true.
        return super.onOptionsItemSelected(item)
    }

    fun alertError(message: String) {
        val builder = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)
        builder.setTitle(R.string.error_view_info)
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog?.dismiss() }
        builder.show()
    }

    fun alertPhoto() {
        val builder = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)
        builder.setTitle(R.string.alert_dialog_load_photo_title)
        // The index follows the array order: 0 opens the gallery and 1 the camera.
        builder.setItems(R.array.alert_dialog_load_photo) { di, i ->
            when (i) {
                0 -> {
                    if (PhotoInfo.isPermissions(activity!!)) {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        startActivityForResult(intent, REQUEST_CODE_GALLERY)
                    } else {
                        // Without permission only the request is made. Nothing here reopens the
                        // gallery after it is granted, so the user picks the option again.
                        PhotoInfo.requestPermissions(activity!!, PERMISSION_READ_EXTERNAL_STORAGE)
                    }
                }
                1 -> mPhotoFromCamera =
                        PhotoInfo.takePhotoIntent(activity!!, REQUEST_CODE_CAMERA)
            }
            di.dismiss()
        }
        builder.setNegativeButton(android.R.string.cancel) { di, _ -> di.dismiss() }
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The photo is read from the file created when the camera intent was launched, not from
        // data.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && mPhotoFromCamera != null) {
            // Because start is given the activity, the crop result goes to the activity's
            // onActivityResult. The crop branch below runs only when that result reaches this
            // method.
            CropImage.activity(Uri.fromFile(mPhotoFromCamera))
                .setAspectRatio(2, 1)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(activity!!)

        }

        if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            CropImage.activity(data.data)
                .setAspectRatio(2, 1)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(activity!!)
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {

                mResultPhoto = File(result.uri.path)
                setNewPhoto(result.uri)

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                (activity as? CommonActivity)?.alertMessage(
                    R.string.error_view_info,
                    R.string.error_view_photo_choose
                )
            }
        }
    }

    fun getCurrency() {

        val dialogView = layoutInflater.inflate(R.layout.alert_dialog_list, null)
        val recyclerView = recyclerView(dialogView)

        val list = CheckCurrency.currencies(context!!)
        val adapter = CheckAdapter(list.toMutableList())
        recyclerView.adapter = adapter

        // The dialog is created before the listener is set so the click handler can dismiss it.
        val dialog = launchAlertDialog(dialogView, R.string.view_add_currency)
        adapter.setOnClickListener(object : CheckAdapter.OnClickListener {

            override fun onClick(position: Int) {
                // The position indexes list, which has the same order as the adapter's copy.
                mCurrency = list[position].currency
                setCurrency()
                dialog.dismiss()
            }
        })
    }

    fun launchAlertDialog(view: View, resTitle: Int): AlertDialog {

        val wrapper = ContextThemeWrapper(context!!, R.style.Theme_PelroRex_AlertDialog)
        val builder = AlertDialog.Builder(wrapper)

        builder.setTitle(resTitle)
        builder.setView(view)
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }

        val dialog = builder.create()
        // The dialog cannot be dismissed by back or an outside touch, so only Cancel or a pick
        // closes it.
        dialog.setCancelable(false)
        dialog.show()

        return dialog
    }

    fun recyclerView(view: View): RecyclerView {
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context!!)
        // Each call adds another decoration, so this suits freshly inflated views only.
        recyclerView.addItemDecoration(CheckRecyclerViewDecoration(context!!))

        return recyclerView
    }

    abstract fun isSingleAddAdAlert()
    abstract fun saveData()
    abstract fun setCurrency()
    abstract fun setNewPhoto(uri: Uri)

    interface OnAddListener {
        fun onAdd()
    }

    fun alertDialogAdd(title: String, message: String) {
        val wrapper = ContextThemeWrapper(context!!, R.style.Theme_PelroRex_AlertDialog)

        val dialog = AlertDialog.Builder(wrapper)

        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setPositiveButton(
            android.R.string.ok
        ) { d, _ -> d.dismiss() }
        dialog.setCancelable(true)
        dialog.show()
    }

    var mNetworkResponse: NetworkResponse<ResponseResult> = object : NetworkResponse<ResponseResult> {

        override fun onResponse(
            error: ResponseErrors?, result: ResponseResult?,
            pagination: NetworkAppPagination?
        ) {

            // UI work is posted to the main thread. If the fragment has no activity, nothing is
            // shown, but isLoading is still reset.
            activity?.runOnUiThread {

                if (result != null) {
                    (activity as? CommonActivity)?.alertMessage(
                        R.string.view_add_completed_title,
                        R.string.view_add_completed_description
                    )
                    mOnAddAdsFragment?.onAdd()
                    (activity as? CommonActivity)?.hideKeyboard()
                    // Closes this screen after a successful save.
                    fragmentManager?.popBackStack()

                } else error?.let {
                    mLoadingView?.goneBlock()
                    alertError(it.description.joinToString("\n"))
                }

                mLoadingView?.goneBlock()
            }
            // This runs on the calling thread, outside runOnUiThread, so it can become false
            // before the UI block runs.
            isLoading = false
        }
    }

}
