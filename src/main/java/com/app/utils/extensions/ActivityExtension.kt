/*
 * Activity helpers that launch outside apps for email, web pages and dialing, showing a snackbar
 * on the given view when no app handles the intent, plus camera, status bar and keyboard helpers.
 */
package com.app.utils.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.app.utils.R

/**
 * True when some installed app can handle the image-capture intent.
 */
fun Activity.isCameraAvailable(): Boolean =
    Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(packageManager) != null

fun Activity.sendEmail(email: String, subject: String = "", mainView: View) {
    val sendTo = Intent(Intent.ACTION_SENDTO)
    // ACTION_SENDTO with mailto: data narrows the handlers to email apps, and EXTRA_EMAIL takes
    // the address as an array.
    sendTo.setData(Uri.parse("mailto:"))
    sendTo.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    sendTo.putExtra(Intent.EXTRA_SUBJECT, subject)
    try {
        startActivity(sendTo)
    } catch (e: ActivityNotFoundException) {
        mainView.showSnackbar(R.string.error_email_app_not_available)
    }
}

fun Activity.openUrl(url: String, mainView: View) {
    val tempUrl = if (url.contains("http://", true) || url.contains("https://", true)) url else "http://$url"
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(tempUrl))
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        mainView.showSnackbar(R.string.error_web_app_not_available)
    }
}

fun Activity.call(phone: String, mainView: View) {
    // ACTION_DIAL only fills in the dialer, so no call permission is needed, and fromParts builds
    // the tel URI from the number.
    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        mainView.showSnackbar(R.string.error_phone_app_not_available)
    }
}

fun Activity.makeStatusBarTransparent() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The translucent flag must be cleared and the system-bar-background flag added for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.statusBarColor = Color.TRANSPARENT
    }
}

fun Activity.setStatusBarColor(@ColorRes color: Int) {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // The argument is a color resource id, turned into a color int for this context.
    window.statusBarColor = ContextCompat.getColor(this, color)
}

/**
 * Hides the soft keyboard from the view that has the focus, if any.
 */
fun Activity.hideKeyboard() {
    // Without a focused view there is no window token, so nothing is hidden.
    currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
    }
}
