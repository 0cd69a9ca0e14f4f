/*
 * Tests behaviour shared by screens built on the base activity, with TvProgramDetailActivity as
 * the screen. Connectivity is faked through Robolectric's ConnectivityManager shadow. onTransport
 * sets the active network's capabilities, and connectivityChanged sends the connectivity broadcast
 * and runs the main looper so the receiver acts. Other tests cover the loader dialog's reuse and
 * cancel, the back navigation animations, and which transports isConnected accepts.
 */
package ar.gob.brarerix.bamedios.presentation.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules.idle
import ar.gob.brarerix.bamedios.presentation.ui.detail.tv.TvProgramDetailActivity
import ar.gob.brarerix.bamedios.utils.network.ConnectionChangedBroadcastReceiver
import ar.gob.brarerix.bamedios.utils.network.isConnected
import com.app.utils.ui.loader.LoaderDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    private val application = RuntimeEnvironment.getApplication()

    private val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * A null transport sets capabilities with no transport at all.
     */
    private fun onTransport(transport: Int?) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        transport?.let { shadowOf(capabilities).addTransportType(it) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun connectivityChanged() {
        // The broadcast is queued on the main looper; idle delivers it and runs whatever the
        // receiver posts.
        application.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
    }

    /**
     * setup runs create, start, postCreate, resume and visible, so each test begins with a resumed
     * screen.
     */
    private fun start() = Robolectric.buildActivity(TvProgramDetailActivity::class.java).setup()

    @Test
    fun losingConnectivityShowsTheNoInternetDialog() {
        val activity = start().get()
        // With no active network info, the device counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        connectivityChanged()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(
            activity.getString(R.string.error_no_internet_connection_title),
            dialog.findViewById<TextView>(R.id.alertTitle)!!.text
        )
        // The positive button opens Wi-Fi settings, seen as the action of the next started
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // A second change shows the dialog again, and its negative button only closes it.
        connectivityChanged()
        val later = ShadowDialog.getLatestDialog() as AlertDialog
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(later.isShowing)
    }

    @Test
    fun noDialogWhileOnlineNorAfterPause() {
        onTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val controller = start()
        connectivityChanged()
        // While online, a connectivity change shows no dialog.
        assertNull(ShadowDialog.getLatestDialog())

        shadowOf(connectivity).setActiveNetworkInfo(null)
        // After pause, even an offline change shows nothing.
        controller.pause()
        connectivityChanged()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theStickyBroadcastDeliveredAtRegistrationIsSkipped() {
        var changes = 0
        val receiver = ConnectionChangedBroadcastReceiver { changes++ }
        // The sixth argument marks the result as the initial sticky broadcast, which makes
        // isInitialStickyBroadcast return true; the receiver must then ignore it.
        receiver.pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, false, true, null, 0, 0)
        receiver.onReceive(application, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertEquals(0, changes)
        // Without a pending result, the same broadcast counts as a real change.
        receiver.pendingResult = null
        receiver.onReceive(application, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertEquals(1, changes)
    }

    @Test
    fun onlyWifiCellularAndEthernetCountAsConnected() {
        for (transport in listOf(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_ETHERNET)) {
            onTransport(transport)
            assertTrue(connectivity.isConnected())
        }
        // Bluetooth is a transport too, yet isConnected reports false for it.
        onTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        assertFalse(connectivity.isConnected())
    }

    @Test
    fun theLoaderShowsOnceAndCancellingItClosesTheScreen() {
        val activity = start().get()
        activity.showLoader()
        val loader = ShadowDialog.getLatestDialog() as LoaderDialog
        assertTrue(loader.isShowing)
        activity.hideLoader()
        assertFalse(loader.isShowing)
        activity.showLoader()
        // Showing the loader again reuses the same dialog instead of creating another.
        assertSame(loader, ShadowDialog.getLatestDialog())
        assertTrue(loader.isShowing)

        // Cancelling the loader, unlike hiding it, finishes the screen, and passes the enter
        // animation checked below.
        loader.cancel()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(R.anim.anim_pull_in_left, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun backClosesTheScreenWithThePopAnimationFromTheToolbarToo() {
        val activity = start().get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(activity.getString(R.string.programs), toolbar.title)
        activity.showLoader()
        val loader = ShadowDialog.getLatestDialog()

        shadowOf(toolbar.navigationIcon!!).let { assertEquals(R.drawable.ic_back_white, it.createdFromResId) }
        // The navigation button is the toolbar's last child here. Clicking it hides the loader and
        // finishes with the push-out-right exit animation.
        toolbar.getChildAt(toolbar.childCount - 1).performClick()
        assertFalse(loader.isShowing)
        assertTrue(activity.isFinishing)
        assertEquals(R.anim.anim_push_out_right, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }
}
