/*
 * Tests the radio schedule screen, opened with a radio in its intent: programs of the selected day
 * ordered by start, the one on air in its own row layout, and days switched from a dialog.
 * Programs are stored for 2x4, the screen is opened through newIntent and the test waits on the
 * adapter count. Opened without a radio, the screen finishes straight away.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.radio

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules
import ar.gob.brarerix.bamedios.row
import ar.gob.brarerix.bamedios.text
import ar.gob.brarerix.bamedios.Schedules.idleUntil
import ar.gob.brarerix.bamedios.Schedules.now
import ar.gob.brarerix.bamedios.Schedules.onAirStart
import ar.gob.brarerix.bamedios.Schedules.radio
import ar.gob.brarerix.bamedios.clickItem
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.Radio
import ar.gob.brarerix.bamedios.latestDialogList
import ar.gob.brarerix.bamedios.utils.extensions.minutesToHourSmallFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RadioScheduleActivityTest {

    @Test
    fun listsTheRadiosProgramsOfTheDayByStartWithTheOneOnAir() {
        // Tarde starts 30 minutes from now and is stored before Ahora, so the expected order of
        // the rows comes from the start times and not from the order stored.
        Schedules.storeDosPorCuatro(
            radio("Tarde", now() + 30, 60),
            radio("Ahora", onAirStart(), 120),
            radio("Manana", 600, 120, days = listOf(Schedules.tomorrow))
        )
        val intent = RadioScheduleActivity.newIntent(RuntimeEnvironment.getApplication(), Radio.DosPorCuatro)
        val activity = Robolectric.buildActivity(RadioScheduleActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount == 2 }

        assertEquals(Schedules.today, activity.findViewById<TextView>(R.id.selectedDay).text)
        // The adapter uses layout resource ids as its view types, so the on-air row is recognised
        // by item_radio_schedule_now.
        assertEquals(listOf(R.layout.item_radio_schedule_now, R.layout.item_radio_schedule), (0..1).map { list.adapter!!.getItemViewType(it) })
        assertEquals("Ahora", list.row(0).text(R.id.titleTextView))
        assertEquals("Cast Ahora", list.row(0).text(R.id.subtitleTextView))
        val start = onAirStart()
        // The hour text is built with the same minutesToHourSmallFormat extension the screen uses,
        // so it holds for any start hour.
        assertEquals("${start.minutesToHourSmallFormat()} a ${(start + 120).minutesToHourSmallFormat()}", list.row(0).text(R.id.hourTextView))
        assertEquals("Tarde", list.row(1).text(R.id.titleTextView))

        activity.findViewById<View>(R.id.selectorView).performClick()
        // Tomorrow's index comes from Day.options, which is the same list the dialog is built
        // from.
        latestDialogList().clickItem(Day.options().indexOfFirst { it.value == Schedules.tomorrow })
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(Schedules.tomorrow, activity.findViewById<TextView>(R.id.selectedDay).text)
        // 600 and 600 plus 120 minutes are whole hours, so the short format prints "10 a 12"
        // without minutes.
        assertEquals("10 a 12", list.row(0).text(R.id.hourTextView))
        // On another day nothing is on air, so the single row uses the plain layout.
        assertEquals(R.layout.item_radio_schedule, list.adapter!!.getItemViewType(0))
    }

    @Test
    fun withoutARadioTheScreenCloses() {
        // No intent extras are given, which leaves the screen without a radio.
        val activity = Robolectric.buildActivity(RadioScheduleActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
