/*
 * Tests the Canal Ciudad schedule screen: programs of the selected day by hour, a watch-now
 * control only on the program airing now, a detail screen opened for a tapped program, and a day
 * picked from a dialog. The view model loads asynchronously, so tests wait on adapter counts and
 * on started activities. The last test drives the view model directly and captures crashes raised
 * on the test thread while its coroutines run.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules
import ar.gob.brarerix.bamedios.row
import ar.gob.brarerix.bamedios.text
import ar.gob.brarerix.bamedios.Schedules.hour
import ar.gob.brarerix.bamedios.Schedules.idleUntil
import ar.gob.brarerix.bamedios.Schedules.now
import ar.gob.brarerix.bamedios.Schedules.onAirStart
import ar.gob.brarerix.bamedios.Schedules.tv
import ar.gob.brarerix.bamedios.clickItem
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.Program
import ar.gob.brarerix.bamedios.data.local.TvProgram
import ar.gob.brarerix.bamedios.data.repository.DataRepository
import ar.gob.brarerix.bamedios.latestDialogList
import ar.gob.brarerix.bamedios.presentation.ui.detail.tv.TvProgramDetailActivity
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CanalCiudadScheduleActivityTest {

    @Test
    fun showsTodaysProgramsByHourWithTheOneOnAirAndAnotherDayFromTheSelector() {
        // Of the three programs, only Tarde and Ahora air today, and the one on air is expected in
        // the first row.
        Schedules.storeTv(
            tv("Tarde", now() + 30, 30),
            tv("Ahora", onAirStart(), 120),
            tv("Manana", 600, 60, days = listOf(Schedules.tomorrow))
        )
        val activity = Robolectric.buildActivity(CanalCiudadScheduleActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount == 2 }

        assertEquals(Schedules.today, activity.findViewById<TextView>(R.id.selectedDay).text)
        assertEquals("Ahora", list.row(0).text(R.id.programTextView))
        // The hour text is the start hour followed by " hs.", built here with the same hour
        // helper.
        assertEquals("${hour(onAirStart())} hs.", list.row(0).text(R.id.hourTextView))
        // findViewById returning null shows that the row layout has no watch-now view, not merely
        // a hidden one.
        assertNotNull(list.row(0).findViewById<View>(R.id.watchNowView))
        assertEquals("Tarde", list.row(1).text(R.id.programTextView))
        assertNull(list.row(1).findViewById<View>(R.id.watchNowView))

        list.row(1).performClick()
        // Opening the detail is done asynchronously, so the test waits until an activity has been
        // started before taking it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(TvProgramDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Tarde", detail.getParcelableExtra<TvProgram>(TvProgramDetailActivity.PROGRAM_DATA)!!.title)

        activity.findViewById<View>(R.id.scheduleButton).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        // The schedule button opens a web page through ACTION_VIEW; only the https scheme is
        // checked.
        assertTrue(web.dataString!!.startsWith("https://"))

        activity.findViewById<View>(R.id.selectorView).performClick()
        val days = latestDialogList()
        assertEquals(7, days.count)
        // The dialog lists the seven days, with today checked, at the index Day.options gives for
        // Day.today().
        assertEquals(Day.options().indexOf(Day.today()), days.checkedItemPosition)
        days.clickItem(Day.options().indexOfFirst { it.value == Schedules.tomorrow })
        // Choosing a day dismisses the dialog and then reloads the list for that day.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(Schedules.tomorrow, activity.findViewById<TextView>(R.id.selectedDay).text)
        assertEquals("Manana", list.row(0).text(R.id.programTextView))
        // On a day other than today no row gets a watch-now view, even for a program whose hour
        // matches now.
        assertNull(list.row(0).findViewById<View>(R.id.watchNowView))
    }

    @Test
    fun watchNowClosesTheScheduleBackToTheLiveTab() {
        Schedules.storeTv(tv("Ahora", onAirStart(), 120))
        val activity = Robolectric.buildActivity(CanalCiudadScheduleActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount == 1 }

        // Watch now finishes the schedule screen, which returns to the live tab underneath it.
        list.row(0).findViewById<View>(R.id.watchNowView).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aProgramNotAiringOnTheSelectedDayOpensNoDetail() {
        Schedules.storeTv(tv("Ahora", onAirStart(), 120))
        val viewModel = CanalCiudadScheduleViewModel(DataRepository(RuntimeEnvironment.getApplication()))
        val crashes = mutableListOf<Throwable>()
        // Errors thrown inside viewModelScope coroutines on the main thread reach this thread's
        // uncaught exception handler, so a collecting handler is put in place here and the old one
        // is always restored in finally.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, error -> crashes += error }
        try {
            // "Otro" is not among the stored programs, so no program can be found for it.
            viewModel.showDetailProgram(Program("Otro", null, "10:00 hs.", false))
            // Once viewModelScope has no child jobs, the lookup has ended, whether it succeeded or
            // threw.
            idleUntil { viewModel.viewModelScope.coroutineContext.job.children.none() }
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // No crash and no value posted means an unmatched program is ignored.
        assertNull(viewModel.showDetailProgram.value)
    }
}
