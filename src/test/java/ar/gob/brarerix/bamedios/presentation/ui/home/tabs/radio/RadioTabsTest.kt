/*
 * Tests the two radio tabs of the main screen: the program shown as on air, play and pause through
 * the media controller, and the link to the radio's schedule. openTab registers the audio service,
 * opens MainActivity on the chosen tab and then calls AudioServiceHost.follow. The service
 * controller it keeps is later used to read the foreground notification. Both radio tabs go
 * through one shared scenario, onAirAndPlayPause, which takes the tab id, its fragment tag, the
 * station name, the store function and the radio value expected in the schedule intent.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.radio

import android.app.Notification
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import ar.gob.brarerix.bamedios.AudioServiceHost
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules
import ar.gob.brarerix.bamedios.Schedules.idle
import ar.gob.brarerix.bamedios.Schedules.idleUntil
import ar.gob.brarerix.bamedios.Schedules.radio
import ar.gob.brarerix.bamedios.presentation.ui.home.MainActivity
import ar.gob.brarerix.bamedios.presentation.ui.schedule.radio.RadioScheduleActivity
import ar.gob.brarerix.bamedios.service.AudioService
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class RadioTabsTest {

    private lateinit var service: ServiceController<AudioService>

    /**
     * Selecting the tab and idling before follow makes sure the fragment exists and its
     * transaction has run; the pair returned gives the tests both the activity, for intents and
     * the media controller, and the fragment.
     */
    private fun openTab(tab: Int, tag: String): Pair<MainActivity, Fragment> {
        service = AudioServiceHost.register()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.navigationBottom).selectedItemId = tab
        idle()
        AudioServiceHost.follow(activity)
        return activity to activity.supportFragmentManager.findFragmentByTag(tag)!!
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Reads the resource id the play button's drawable was created from, which tells the play icon
     * from the pause icon.
     */
    private fun Fragment.icon() = shadowOf(requireView().findViewById<ImageButton>(R.id.playButton).drawable).createdFromResId

    private fun onAirAndPlayPause(tab: Int, tag: String, name: String, store: (String) -> Unit, radioValue: String) {
        val start = Schedules.onAirStart()
        // Only "Ahora" should count as on air: "Al aire" has a day that never matches and
        // "Despues" starts 30 minutes from now. Each radio entry is a text fragment joined with
        // commas before it is stored.
        store(radio("Al aire", 600, 120, days = listOf("Otro")) + "," + radio("Despues", Schedules.now() + 30, 60) + "," +
            radio("Ahora", start, 120))
        val (activity, fragment) = openTab(tab, tag)
        idleUntil { fragment.text(R.id.titleTextView).isNotEmpty() }
        assertEquals("Ahora", fragment.text(R.id.titleTextView))
        assertEquals("Cast Ahora", fragment.text(R.id.castTextView))
        // The hour text uses the short format from small, so a start at 600 minutes reads "De 10 a
        // 12".
        assertEquals("De ${small(start)} a ${small(start + 120)}", fragment.text(R.id.hourTextView))

        fragment.requireView().findViewById<ImageButton>(R.id.playButton).performClick()
        idle()
        val controller = MediaControllerCompat.getMediaController(activity)
        // The first click starts playback, which switches the icon to pause. The service's
        // foreground notification then carries the station name as its title.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState.state)
        assertEquals(R.drawable.ic_pause_circle, fragment.icon())
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals(name, notification.extras.getString(Notification.EXTRA_TITLE))

        fragment.requireView().findViewById<ImageButton>(R.id.playButton).performClick()
        idle()
        assertEquals(R.drawable.ic_play_circle, fragment.icon())

        // Tapping the schedule text opens the radio schedule screen, passing the radio value as a
        // string extra.
        fragment.requireView().findViewById<TextView>(R.id.scheduleTextView).performClick()
        val schedule = shadowOf(activity).nextStartedActivity
        assertEquals(RadioScheduleActivity::class.java.name, schedule.component!!.className)
        assertEquals(radioValue, schedule.getStringExtra(RadioScheduleActivity.RADIO_DATA))
    }

    /**
     * Whole hours drop the minutes: 600 gives "10", while 630 gives "10:30", padded to two digits.
     */
    private fun small(minutes: Int) =
        if (minutes % 60 == 0) "${minutes / 60}" else "%d:%02d".format(minutes / 60, minutes % 60)

    @Test
    fun aRadioTabTappedOrLeftBeforeItsPlayerConnectsDoesNothing() {
        service = AudioServiceHost.register()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigationBottom)
        navigation.selectedItemId = R.id.navigation_once_diez
        // executePendingTransactions runs only the tab switch and not the other queued work, so
        // the play click lands before the player connects.
        activity.supportFragmentManager.executePendingTransactions()
        val fragment = activity.supportFragmentManager.findFragmentByTag("SearchFragment")!!
        fragment.requireView().findViewById<ImageButton>(R.id.playButton).performClick()
        navigation.selectedItemId = R.id.navigation_canal_ciudad
        idle()
        // Leaving the tab and then idling lets any late connection finish; the icon still showing
        // play means the early click started nothing.
        assertEquals(R.drawable.ic_play_circle, fragment.icon())
    }

    @Test
    fun dosPorCuatroShowsItsProgramOnAirAndPlaysAndPauses() = onAirAndPlayPause(
        R.id.navigation_dos_por_cuatro, "ExploreFragment", "2x4", { Schedules.storeDosPorCuatro(it) }, "DosPorCuatro"
    )

    @Test
    fun laOnceDiezShowsItsProgramOnAirAndPlaysAndPauses() = onAirAndPlayPause(
        R.id.navigation_once_diez, "SearchFragment", "La Once Diez", { Schedules.storeOnceDiez(it) }, "LaOnceDiez"
    )
}
