/*
 * Tests the TV tab fragment: the live page in a WebView, the program on air, the list of later
 * programs, the program grid, and the buttons that open the other screens. start builds
 * MainActivity and picks the TV fragment by its tag. The tests wait on adapter counts or view
 * model values before asserting, because the lists fill asynchronously. The second test also
 * advances the paused main looper's clock to trigger the periodic refresh.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules
import ar.gob.brarerix.bamedios.Schedules.idle
import ar.gob.brarerix.bamedios.Schedules.idleUntil
import ar.gob.brarerix.bamedios.Schedules.now
import ar.gob.brarerix.bamedios.Schedules.onAirStart
import ar.gob.brarerix.bamedios.Schedules.tv
import ar.gob.brarerix.bamedios.data.local.TvProgram
import ar.gob.brarerix.bamedios.presentation.ui.detail.tv.TvProgramDetailActivity
import ar.gob.brarerix.bamedios.presentation.ui.home.MainActivity
import ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad.CanalCiudadScheduleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CanalCiudadFragmentTest {

    private fun start(): Pair<MainActivity, CanalCiudadFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("HomeFragment") as CanalCiudadFragment
        return activity to fragment
    }

    private fun CanalCiudadFragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    private fun CanalCiudadFragment.text(id: Int) = requireView().findViewById<TextView>(id)

    @Test
    fun tvTabShowsTheLivePageTheProgramOnAirAndWhatComesNext() {
        // The programs are stored out of order, and two of them never air today: one has a day
        // that never matches and one airs tomorrow.
        Schedules.storeTv(
            tv("Luego", now() + 90, 30),
            tv("Ahora", onAirStart(), 120, subtitle = "En vivo"),
            tv("Despues", now() + 30, 30),
            tv("Otro dia", 600, 60, days = listOf("Un dia que no es")),
            tv("Manana", 600, 60, days = listOf(Schedules.tomorrow))
        )
        val (activity, fragment) = start()
        val next = fragment.list(R.id.nextProgramRecyclerView)
        // Waiting only for the later-programs list is enough, because the on-air data is asserted
        // on the same pass.
        idleUntil { next.adapter!!.itemCount > 0 }

        assertTrue(shadowOf(fragment.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("autoplay=true"))
        assertEquals("Ahora", fragment.text(R.id.titleTextView).text)
        assertEquals("En vivo", fragment.text(R.id.subtitleTextView).text)
        assertEquals(View.VISIBLE, fragment.text(R.id.nextTextView).visibility)
        // Each item view carries its TvProgram as its tag, which lets the test read the order of
        // the later programs: Despues at +30 comes before Luego at +90.
        val programs = (0 until next.adapter!!.itemCount).map { next.findViewHolderForAdapterPosition(it)!!.itemView.tag as TvProgram }
        assertEquals(listOf("Despues", "Luego"), programs.map { it.title })
        // Five titles are stored but the grid is expected to hold four.
        assertEquals(4, fragment.list(R.id.programsRecyclerView).adapter!!.itemCount)

        // Clicking a later program passes that program to the detail screen as a parcelable.
        next.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(TvProgramDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Luego", detail.getParcelableExtra<TvProgram>(TvProgramDetailActivity.PROGRAM_DATA)!!.title)

        fragment.text(R.id.showScheduleButton).performClick()
        assertEquals(CanalCiudadScheduleActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        fragment.text(R.id.showProgramsButton).performClick()
        val programsList = shadowOf(activity).nextStartedActivity
        assertEquals(TvProgramDetailActivity::class.java.name, programsList.component!!.className)
        // The programs button sends no program, which makes the detail screen list every program.
        assertNull(programsList.getParcelableExtra<TvProgram>(TvProgramDetailActivity.PROGRAM_DATA))
    }

    @Test
    fun withNothingLaterTheNextListAndItsHeaderHideAndTheListsRefreshEveryFiveMinutes() {
        // A null subtitle and no later program are what hide the subtitle and the whole "next"
        // section.
        Schedules.storeTv(tv("Ahora", onAirStart(), 120, subtitle = null))
        val (_, fragment) = start()
        val viewModel = ViewModelProvider(fragment)[CanalCiudadViewModel::class.java]
        // Both values must be set, not just one, before visibility is checked, since each drives
        // different views.
        idleUntil { viewModel.nextPrograms.value != null && viewModel.currentProgram.value != null }

        assertEquals(View.GONE, fragment.text(R.id.nextTextView).visibility)
        assertEquals(View.GONE, fragment.list(R.id.nextProgramRecyclerView).visibility)
        assertEquals(View.GONE, fragment.text(R.id.subtitleTextView).visibility)

        var updates = 0
        // observeForever delivers the current value at once, so the counter is reset afterwards;
        // only refreshes that come later are counted.
        viewModel.nextPrograms.observeForever { updates++ }
        updates = 0
        // Advancing the main looper's clock by five minutes is what fires the scheduled refresh.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        idleUntil { updates > 0 }
        // Drains whatever the refresh queued so that no work is left running into the next test.
        idle()
    }
}
