package ar.gob.brarerix.bamedios.utils.extensions

import java.util.Calendar
import java.util.Date

/**
 * Extends a String to return the minutes of day of an hour es: 10:20 => 620
 */

fun String.hourToMin(): Int? {
    // Needs exactly one colon and two numeric sides; "10:20:30", "1020" or "10:xx" give null.
    val parts = this.split(":")
    if (parts.size != 2) return null
    val hourInt = parts.first().toIntOrNull()
    val minuteInt = parts.last().toIntOrNull()
    return if (hourInt != null && minuteInt != null) {
        // No range check: "25:75" gives 1575 and "-1:30" gives -30.
        hourInt * 60 + minuteInt
    } else {
        null
    }
}

/**
 * extends Int to return hour from minutes es: 620 => 10:20 hs.
 */

fun Int.minutesToHour(): String {
    // Hours are not wrapped at 24: 1500 gives "25:00 hs.".
    val hourInt = this / 60
    val minutesInt = this - (hourInt * 60)
    val hour = if (hourInt < 10) "0$hourInt" else hourInt.toString()
    val minutes = if (minutesInt < 10) "0$minutesInt" else minutesInt.toString()
    return "$hour:$minutes hs."
}

/**
 * extends Int to return hour from minutes es: 620 => 10:20
 */

fun Int.minutesToHourSmallFormat(): String {
    val hourInt = this / 60
    val minutesInt = this - (hourInt * 60)
    val hour = hourInt.toString()
    // Whole hours drop the minutes: 600 gives "10" and 620 gives "10:20". Hours are never
    // zero-padded.
    return if (minutesInt == 0) {
        hour
    } else {
        val minutes = if (minutesInt < 10) "0$minutesInt" else minutesInt.toString()
        "$hour:$minutes"
    }
}

fun Date.minutesOfDay(): Int {
    // Uses the device's default time zone.
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
}
