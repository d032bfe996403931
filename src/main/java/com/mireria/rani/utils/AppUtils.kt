/*
 * Collects stateless helpers for an activity: checking the active network, showing an OK dialog
 * that finishes the activity, and requesting or checking the external-storage write permission.
 * Only the log tag is shared.
 */
package com.mireria.rani.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object AppUtils {

    private val TAG = AppUtils::class.java.name

    @JvmStatic
    fun requestStoragePermission(activity: Activity) {
        try {
            // Below API 23 the permission is granted at install, so no request is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(activity, arrayOf<String>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1)
            }
        } catch (exception: IllegalStateException) {
            Log.e(TAG, exception.message, exception)
        }
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the !! throws, the catch logs it, and the method returns
            // false.
            val networkInfo = connMgr.activeNetworkInfo!!
            // Both flags must hold, so an available but not yet connected network counts as
            // offline.
            return networkInfo.isAvailable && networkInfo.isConnected
        } catch (exc: Exception) {
            Log.d(TAG, exc.message)
        }
        return false
    }

    @JvmStatic
    fun showExitDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("No Internet Connection")
            .setMessage("Please check your internet connection and try again.")
            .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> (context as Activity).finish() })
            .show()
    }

    @JvmStatic
    fun hasStoragePermission(context: Context?): Boolean {
        Log.d(TAG, "checkWritePermission()")
        // A null context throws here, since nothing catches it.
        return ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }
}
