/*
 * Checks the extensions that turn a minute-of-day count into clock text: 545 is 9 h 5 min, so the
 * short form gives "9:05" and the padded form "09:05 hs.".
 */
package ar.gob.brarerix.bamedios.utils.extensions

import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilsTest {

    @Test
    fun hoursReadAsMinutesOfTheDay() {
        // Whole hours drop the minutes in the short form: 600 is exactly 10 h, so it reads "10",
        // while 630 keeps its ":30".
        assertEquals("10", 600.minutesToHourSmallFormat())
        assertEquals("10:30", 630.minutesToHourSmallFormat())
        assertEquals("9:05", 545.minutesToHourSmallFormat())
        assertEquals("09:05 hs.", 545.minutesToHour())
        assertEquals("22:00 hs.", 1320.minutesToHour())
    }
}
