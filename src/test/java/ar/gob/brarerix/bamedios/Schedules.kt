/*
 * Helpers for tests that need schedule data relative to the real clock. They cover time values in
 * minutes of the day, JSON builders for TV and radio programs, and store functions that write
 * those arrays to DataPreferences. Main-looper driving and extension helpers that find and click
 * rows in dialogs, lists and recycler views are also here.
 */
package ar.gob.brarerix.bamedios

import android.os.Looper
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.repository.DataPreferences
import ar.gob.brarerix.bamedios.utils.extensions.minutesOfDay
import org.robolectric.Shadows.shadowOf
import java.util.Date

/**
 * Schedule data made for the time the test runs, stored as the last downloaded copy (which also
 * keeps the app from downloading for twelve hours).
 */
object Schedules {
    /**
     * Day.today() is asserted non-null; the string is that day's value as written in the JSON days
     * arrays.
     */
    val today: String get() = Day.today()!!.value

    /**
     * The day after today is the one whose previousDay is today.
     */
    val tomorrow: String get() = Day.values().first { it.previousDay() == Day.today() }.value

    /**
     * Minutes of the current day, which hour() turns back into HH:MM.
     */
    fun now() = Date().minutesOfDay()

    /**
     * A start that keeps "now" inside [start, start + duration) whatever the time of day.
     */
    fun onAirStart() = maxOf(0, now() - 60)

    /**
     * Formats minutes as zero-padded HH:MM: 605 gives 10:05 and 75 gives 01:15, while values past
     * 1439 give hours past 23.
     */
    fun hour(minutes: Int) = "%02d:%02d".format(minutes / 60, minutes % 60)

    /**
     * Quotes the value without escaping it, so titles and texts passed in must not contain quotes
     * or backslashes.
     */
    private fun text(value: String?) = value?.let { "\"$it\"" } ?: "null"

    private fun days(days: List<String>) = days.joinToString(",") { "\"$it\"" }

    /**
     * Builds one TV program object with a single schedule entry. extraSchedule is appended raw
     * inside the schedule array, so it must start with a comma, as a second entry would.
     */
    fun tv(
        title: String, start: Int, duration: Int, days: List<String> = listOf(today),
        subtitle: String? = "Sub $title", cast: String? = "Cast $title", image: String? = "https://img.test/$title.jpg",
        youtube: String? = null, extraSchedule: String = "", avatar: String? = null
    ) = """{"title":"$title","subtitle":${text(subtitle)},"description":null,"image":${text(image)},"avatar":${text(avatar)},
        |"youtube":${text(youtube)},"cast":${text(cast)},"schedule":[{"startHour":"${hour(start)}","duration":$duration,
        |"days":[${days(days)}]}$extraSchedule]}""".trimMargin()

    /**
     * A radio program keeps its start, duration and days at top level instead of inside a schedule
     * array.
     */
    fun radio(title: String, start: Int, duration: Int, days: List<String> = listOf(today), cast: String? = "Cast $title") =
        """{"title":"$title","subtitle":null,"description":null,"image":null,"cast":${text(cast)},
        |"startHour":"${hour(start)}","duration":$duration,"days":[${days(days)}]}""".trimMargin()

    /**
     * Wraps the program objects in a JSON array and stores it as the TV copy; with no programs,
     * this stores an empty array.
     */
    fun storeTv(vararg programs: String) = DataPreferences.saveTvJson("[${programs.joinToString(",")}]")

    fun storeDosPorCuatro(vararg programs: String) = DataPreferences.saveDosPorCuatroJson("[${programs.joinToString(",")}]")

    fun storeOnceDiez(vararg programs: String) = DataPreferences.saveOnceDiezJson("[${programs.joinToString(",")}]")

    /**
     * Runs every main-looper task that is due now, without advancing the clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper until the condition holds: repository reads finish on an IO thread.
     */
    fun idleUntil(condition: () -> Boolean) {
        // Ten-second deadline. The condition is tested after each idle, and the 10 ms sleep lets
        // other threads post their work.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}

/**
 * The list view of the dialog showing now (SpinnerDialog's options).
 */
fun latestDialogList(): android.widget.ListView {
    // Depth-first search that returns the first ListView in child order.
    fun find(view: android.view.View): android.widget.ListView? = when (view) {
        is android.widget.ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return find(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView)!!
}

fun android.widget.ListView.clickItem(position: Int) {
    // getChildAt counts laid-out children, so the position matches a child only while the list
    // shows its first row at the top.
    performItemClick(getChildAt(position), position, adapter.getItemId(position))
}

/**
 * A null holder, as for a row not laid out, fails with a NullPointerException.
 */
fun androidx.recyclerview.widget.RecyclerView.row(position: Int): android.view.View =
    findViewHolderForAdapterPosition(position)!!.itemView

fun android.view.View.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()
