package com.app.utils.extensions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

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
