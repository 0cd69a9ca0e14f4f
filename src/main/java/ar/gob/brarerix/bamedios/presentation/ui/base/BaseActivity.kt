/*
 * Gives activities shared behaviour: toolbar setup, a back action that dismisses any visible
 * loader before finishing with a pop animation, a lazily built loader dialog, a top margin that
 * clears display cutouts, and an offline alert. Hilt injects the ConnectivityManager. A
 * connectivity broadcast receiver is registered only while the activity is resumed. When a
 * broadcast arrives, the receiver checks connectivity and shows the alert only if the device is
 * offline.
 */
package ar.gob.brarerix.bamedios.presentation.ui.base

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.utils.network.ConnectionChangedBroadcastReceiver
import ar.gob.brarerix.bamedios.utils.network.isConnected
import com.app.utils.extensions.popAnimation
import com.app.utils.ui.loader.LoaderDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
open class BaseActivity @Inject constructor() : Hilt_BaseActivity() {

    @Inject
    lateinit var connectivityManager: ConnectivityManager

    private var loader: LoaderDialog? = null

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered here and unregistered in onPause, so the receiver listens only in the
        // foreground; the calls must stay paired, since unregistering a receiver that is not
        // registered throws.
        registerReceiver(connectionChangedBroadcastReceiver, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(connectionChangedBroadcastReceiver)
    }

    fun setupToolbar(toolbar: Toolbar, titleId: Int) {
        toolbar.setTitle(titleId)
        // The layout may hold a separate toolbarTitle TextView; when it is absent, findViewById
        // returns null and only the Toolbar title is set.
        findViewById<TextView>(R.id.toolbarTitle)?.text = resources.getString(titleId)
    }

    fun setupToolbar(toolbar: Toolbar, title: String) {
        toolbar.title = title
        findViewById<TextView>(R.id.toolbarTitle)?.text = title
    }

    fun addBackButton(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
            backAnimation()
        }
    }

    override fun onBackPressed() {
        // The loader is dismissed first so the dialog is not left showing once the activity
        // finishes.
        loader?.let {
            if (it.isShowing) {
                loader?.dismiss()
            }
        }

        finish()
        backAnimation()
    }

    fun backAnimation() {
        popAnimation()
    }

    fun adjustAppBarToNotch(view: ViewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                window?.attributes?.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // A null anywhere in this chain (no cutout, or insets not yet available) gives a
                // top margin of 0; an inset of 80 px gives margins (0, 80, 0, 0), which also sets
                // the other three margins to 0.
                val safeInsetTop = window?.decorView?.rootView?.rootWindowInsets?.displayCutout?.safeInsetTop
                val params = view.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.setMargins(0, safeInsetTop ?: 0, 0, 0)
                }
                view.layoutParams = params
            } catch (e: Exception) { }
        }
    }

    fun showLoader() {
        // The dialog is built once and reused; cancelling it finishes the activity with the pop
        // animation.
        if (loader == null) {
            loader = LoaderDialog.Builder(this)
                .create().also {
                    it.setOnCancelListener {
                        finish()
                        popAnimation()
                    }
                }
        }

        loader?.show()

    }

    fun hideLoader() {
        loader?.dismiss()
    }

    // Warns the user whenever connectivity changes and the device ends up offline
    private val connectionChangedBroadcastReceiver = ConnectionChangedBroadcastReceiver {
        val isNetworkAvailable = connectivityManager.isConnected()

        if (!isNetworkAvailable) {
            showNoConnectionAlert()
        }
    }

    protected fun showNoConnectionAlert() {
        MaterialAlertDialogBuilder(this@BaseActivity)
            .setTitle(R.string.error_no_internet_connection_title)
            .setMessage(R.string.error_no_internet_connection_message)
            .setPositiveButton(R.string.settings) { _, _ ->
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            .setNegativeButton(R.string.later_capitalized) { _, _ -> }
            .show()
    }

}
