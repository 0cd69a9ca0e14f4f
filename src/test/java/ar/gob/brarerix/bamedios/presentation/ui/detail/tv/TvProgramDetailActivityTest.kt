/*
 * Tests the screen that lists TV programs with their schedules, either every stored program or
 * only the one passed in the intent. Each test stores programs through Schedules.storeTv and
 * builds the activity or view model under Robolectric. It then waits with idleUntil, because the
 * data arrives asynchronously after setup. Rows are read through the row and text helpers, and
 * clicks are checked through the intents the activity starts.
 */
package ar.gob.brarerix.bamedios.presentation.ui.detail.tv

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules
import ar.gob.brarerix.bamedios.row
import ar.gob.brarerix.bamedios.text
import ar.gob.brarerix.bamedios.Schedules.idleUntil
import ar.gob.brarerix.bamedios.Schedules.tv
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.Schedule
import ar.gob.brarerix.bamedios.data.local.TvProgram
import ar.gob.brarerix.bamedios.data.repository.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvProgramDetailActivityTest {

    @Test
    fun listsEveryProgramOnceByTitleWithItsScheduleAndCast() {
        val weekdays = listOf("Lunes", "Martes", "Miércoles", "Jueves", "Viernes")
        // Start hours are minutes after midnight, so 600 reads as 10:00 and 900 plus 90 minutes
        // ends at 16:30. extraSchedule is a raw JSON fragment, leading comma included, that adds a
        // weekend schedule. The empty cast given to Barrios is what must hide its cast view.
        Schedules.storeTv(
            tv("Noticias", 600, 60, days = weekdays, youtube = "https://youtube.test/noticias",
                extraSchedule = """,{"startHour":"20:00","duration":30,"days":["Sábado","Domingo"]}"""),
            tv("Barrios", 900, 90, days = listOf("Lunes", "Miércoles"), cast = "")
        )
        val activity = Robolectric.buildActivity(TvProgramDetailActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows exist only once the programs have loaded, and a count of two means each title
        // appears once.
        idleUntil { list.adapter!!.itemCount == 2 }

        // Barrios comes before Noticias even though it starts later, so rows are ordered by title
        // and not by start hour.
        val barrios = list.row(0)
        assertEquals("Barrios", barrios.text(R.id.programTextView))
        // No subtitle or cast was passed for Barrios, so this expected text depends on what the tv
        // helper fills in from the title.
        assertEquals("Sub Barrios", barrios.text(R.id.subtitleTextView))
        assertEquals("Lunes, Miércoles 15:00 hs. a 16:30 hs.", barrios.text(R.id.scheduleTextView))
        assertEquals(View.GONE, barrios.findViewById<View>(R.id.castTextView).visibility)
        val noticias = list.row(1)
        // The five weekdays collapse into "Lunes a viernes". Each schedule of a program becomes
        // its own line, joined by a newline in the order stored.
        assertEquals(
            "Lunes a viernes 10:00 hs. a 11:00 hs.\nSábado, Domingo 20:00 hs. a 20:30 hs.",
            noticias.text(R.id.scheduleTextView)
        )
        assertEquals("Cast Noticias", noticias.text(R.id.castTextView))
        assertEquals(View.VISIBLE, noticias.findViewById<View>(R.id.castTextView).visibility)

        // A program with its own youtube value opens that address; a program without one falls
        // back to the channel page through ACTION_VIEW.
        noticias.performClick()
        assertEquals("https://youtube.test/noticias", shadowOf(activity).nextStartedActivity.dataString)
        barrios.performClick()
        val channel = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, channel.action)
        assertEquals("https://www.youtube.com/user/CiudadAbiertaBA", channel.dataString)
    }

    @Test
    fun loadingLastsUntilTheProgramsArrive() {
        Schedules.storeTv(tv("Noticias", 600, 60))
        val viewModel = TvProgramDetailViewModel(DataRepository(RuntimeEnvironment.getApplication()))
        val seen = mutableListOf<Any>()
        // Both observers append to one shared list, so the assertion checks the order of events:
        // loading turns true, one program arrives, then loading turns false.
        viewModel.dataLoading.observeForever { seen += it }
        viewModel.programs.observeForever { seen += it.size }
        viewModel.retrievePrograms()
        // Waiting for exactly three entries makes sure the assertion runs only after loading has
        // been cleared again.
        idleUntil { seen.size == 3 }
        assertEquals(listOf(true, 1, false), seen)
    }

    @Test
    fun withAProgramShowsThatProgramAloneWithItsTitleInTheToolbar() {
        // Only this program goes into the intent, so the screen shows it alone; its schedule of
        // 720 minutes lasting 60 renders as Monday 12:00 to 13:00.
        val program = TvProgram(
            "Cultura", "Arte", null, null, null, null, "Pedro", 720, 60, Day.Monday,
            listOf(Schedule(720, 60, listOf(Day.Monday)))
        )
        val intent = TvProgramDetailActivity.newIntent(RuntimeEnvironment.getApplication(), program)
        val activity = Robolectric.buildActivity(TvProgramDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount == 1 }

        assertEquals("Cultura", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Cultura", list.row(0).text(R.id.programTextView))
        assertEquals("Lunes 12:00 hs. a 13:00 hs.", list.row(0).text(R.id.scheduleTextView))
    }
}
