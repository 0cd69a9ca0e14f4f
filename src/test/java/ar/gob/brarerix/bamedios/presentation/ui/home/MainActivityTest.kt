/*
 * Tests the bottom navigation of the main screen: the TV tab is shown first, and switching tabs
 * hides and shows fragments found by tag instead of replacing them. The TV tab's WebView is
 * reloaded with autoplay off and made invisible when it is left, then reloaded with autoplay on
 * when it is shown again. The audio service host is registered before the activity is built, and
 * each tab change is followed by idle() so the fragment transactions have run before the fragments
 * are looked up.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import ar.gob.brarerix.bamedios.AudioServiceHost
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules
import ar.gob.brarerix.bamedios.Schedules.idle
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.dosPorCuatro.DosPorCuatroFragment
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez.OnceDiezFragment
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv.CanalCiudadFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsShowTheTvFirstAndKeepEachFragment() {
        // A program on air gives the TV tab a current program when it first loads.
        Schedules.storeTv(Schedules.tv("Ahora", Schedules.onAirStart(), 120))
        AudioServiceHost.register()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigationBottom)
        val fragments = activity.supportFragmentManager
        // The tags do not match the tab names: HomeFragment is the TV tab, ExploreFragment is 2x4
        // and SearchFragment is La Once Diez.
        val tv = fragments.findFragmentByTag("HomeFragment") as CanalCiudadFragment
        val webView = tv.requireView().findViewById<WebView>(R.id.webView)
        assertEquals(R.id.navigation_canal_ciudad, navigation.selectedItemId)
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("autoplay=true"))

        navigation.selectedItemId = R.id.navigation_dos_por_cuatro
        idle()
        val dosPorCuatro = fragments.findFragmentByTag("ExploreFragment") as DosPorCuatroFragment
        AudioServiceHost.follow(activity)
        assertShown(dosPorCuatro, tv)
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("autoplay=false"))
        assertEquals(View.INVISIBLE, webView.visibility)

        navigation.selectedItemId = R.id.navigation_once_diez
        idle()
        val onceDiez = fragments.findFragmentByTag("SearchFragment") as OnceDiezFragment
        assertShown(onceDiez, dosPorCuatro)

        navigation.selectedItemId = R.id.navigation_canal_ciudad
        idle()
        // assertSame proves the TV fragment was kept alive while hidden, not created again.
        assertSame(tv, fragments.findFragmentByTag("HomeFragment"))
        assertShown(tv, onceDiez)
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("autoplay=true"))
        assertEquals(View.VISIBLE, webView.visibility)
        // Three fragments after visiting every tab means that no tab was added twice.
        assertEquals(3, fragments.fragments.size)
    }

    @Test
    fun aRecreatedMainScreenKeepsOneFragmentPerTab() {
        AudioServiceHost.register()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.navigationBottom).selectedItemId = R.id.navigation_once_diez
        idle()
        // Recreating with La Once Diez selected keeps neither that tab nor a duplicate TV tab; the
        // rebuilt activity holds only the TV fragment.
        controller.recreate()
        idle()
        assertEquals(listOf("HomeFragment"), controller.get().supportFragmentManager.fragments.map { it.tag })
    }

    /**
     * Checks both sides of a switch: the newly selected fragment is visible and the previous one
     * is hidden.
     */
    private fun assertShown(shown: Fragment, hidden: Fragment) {
        assertFalse(shown.isHidden)
        assertTrue(hidden.isHidden)
    }
}
