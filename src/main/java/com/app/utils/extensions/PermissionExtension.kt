/*
 * Checks and asks for camera and location permissions from an activity or a fragment; a check only
 * tells whether everything asked for is already granted.
 */
package com.app.utils.extensions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Reads the current grant only and never prompts the user, so it can be called before deciding
 * whether to request.
 */
fun Activity.checkPermissionForCamera() =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

/**
 * The answer comes to the activity's onRequestPermissionsResult with this request code.
 */
fun Activity.requestPermissionForCamera(requestCode: Int) =
    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), requestCode)

/**
 * The answer comes to the fragment's onRequestPermissionsResult with this request code.
 */
fun Fragment.requestPermissionForCamera(requestCode: Int) =
    requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode)

/**
 * One array serves both the check and the request, so the two always cover the same permissions.
 */
private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/**
 * True when both fine and coarse location are granted.
 */
fun checkPermissionForLocation(activity: Activity) = locationPermissions.all {
    ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * Asks for fine and coarse location, in that order in the answer's arrays.
 */
fun requestPermissionForLocation(activity: Activity, requestCode: Int) =
    ActivityCompat.requestPermissions(activity, locationPermissions, requestCode)
