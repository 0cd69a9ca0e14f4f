/*
 * Tests the welcome screen: its status bar is transparent, and its next button opens the main
 * screen and finishes the welcome screen. The intent it starts is then used to build MainActivity,
 * which must open on the TV tab.
 */
package ar.gob.brarerix.bamedios.presentation.ui.welcome

import android.graphics.Color
import android.os.Looper
import android.view.View
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.presentation.ui.home.MainActivity
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv.CanalCiudadFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Test
    fun nextOpensTheMainScreenOnTheTvTabAndClosesWelcome() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The status bar colour is checked right after setup, so it must be set while the activity
        // is being created.
        assertEquals(Color.TRANSPARENT, welcome.window.statusBarColor)

        welcome.findViewById<View>(R.id.nextButton).performClick()

        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(welcome.isFinishing)

        // Building MainActivity from the same intent checks that this intent, with its extras,
        // leads to the TV tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Idling the main looper lets the fragment transaction commit before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("HomeFragment") is CanalCiudadFragment)
    }
}
