/*
 * Static helpers for the camera flow: they check and request read access to external storage and
 * launch a camera app that saves its picture into a new file in the app's private files directory.
 * takePhotoIntent creates that file first, exposes it through a FileProvider content URI and
 * starts the camera for a result. The File it returns is where the camera was told to write the
 * picture.
 */
package net.pelrorex.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class PhotoInfo {

    companion object {
        /**
         * Asks only when access is not yet granted; the answer comes back through the activity's
         * permission callback with this request code.
         */
        fun requestPermissions(activity: Activity, requestCode: Int) {
            if (ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, Array(1) { Manifest.permission.READ_EXTERNAL_STORAGE }
                        , requestCode)
            }
        }

        fun isPermissions(activity: Activity): Boolean {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }

        @Throws(IOException::class)
        private fun createInnerImageFile(context: Context): File {
            // The timestamp has only one-second resolution, but createTempFile inserts a unique
            // part between the prefix and ".jpg", so two calls in the same second still get
            // distinct files.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            val storageDir = context.filesDir
            val image = File.createTempFile(imageFileName, ".jpg", storageDir)
            return image
        }

        fun takePhotoIntent(activity: Activity, requestCode: Int): File? {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var photoFile: File? = null
            // With no app able to handle the capture intent, nothing is started and null is
            // returned.
            if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
                try {
                    photoFile = createInnerImageFile(activity.applicationContext)
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                }
                // A failed file creation is swallowed, so null is returned and the camera is not
                // launched.
                if (photoFile != null) {
                    // The authority must match a FileProvider declared in the manifest whose paths
                    // cover filesDir; otherwise getUriForFile throws IllegalArgumentException.
                    val photoURI = FileProvider.getUriForFile(activity,
                            "net.pelrorex.cameraprovider",
                            photoFile)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    activity.startActivityForResult(takePictureIntent, requestCode)
                }
            }
            return photoFile
        }
    }
}
