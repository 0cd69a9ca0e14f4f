/*
 * Checks the mappers from downloaded program records to app models. hourToMin accepts only H:M
 * strings. A schedule is dropped when it has no readable hour or no days, and unknown day names
 * are skipped. A TV record expands into one program per day of its valid schedules, while a radio
 * record stays one entry. Titles and subtitles come out in sentence case.
 */
package ar.gob.brarerix.bamedios.data.mapper

import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.remote.RadioProgramDto
import ar.gob.brarerix.bamedios.data.remote.ScheduleDto
import ar.gob.brarerix.bamedios.data.remote.TvProgramDto
import ar.gob.brarerix.bamedios.utils.extensions.hourToMin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataMapperTest {

    /**
     * Builds a TV record with the subtitle fixed and every other field null except the title and
     * schedules.
     */
    private fun tvDto(title: String?, vararg schedule: ScheduleDto) =
        TvProgramDto(title, "sub", null, null, null, null, null, schedule.toList())

    @Test
    fun hourToMinReadsHoursAndMinutesOnly() {
        assertEquals(620, "10:20".hourToMin())
        assertNull("1020".hourToMin())
        assertNull("10:20:30".hourToMin())
        assertNull("10:xx".hourToMin())
    }

    @Test
    fun aScheduleNeedsAnHourAndDaysAndDropsUnknownDayNames() {
        // Lundi is not a known day name, so only Monday and Sunday remain, in input order.
        assertEquals(listOf(Day.Monday, Day.Sunday), ScheduleDto("10:00", 60, listOf("Lunes", "Lundi", "Domingo")).toSchedule()!!.days)
        assertNull(ScheduleDto(null, 60, listOf("Lunes")).toSchedule())
        assertNull(ScheduleDto("diez", 60, listOf("Lunes")).toSchedule())
        // An empty day list gives null rather than a schedule with no days.
        assertNull(ScheduleDto("10:00", 60, emptyList()).toSchedule())
    }

    @Test
    fun aTvProgramGivesOneProgramPerScheduledDay() {
        val programs = tvDto(
            "NOTICIAS DE HOY",
            ScheduleDto("10:00", 60, listOf("Lunes", "Martes")),
            ScheduleDto(null, 60, listOf("Jueves")),
            ScheduleDto("20:00", 30, listOf("Sábado"))
        ).toTvProgram()!!
        // The hourless Thursday schedule adds nothing. 10:00 gives 600 minutes for both Monday and
        // Tuesday, and 20:00 gives 1200.
        assertEquals(listOf(Day.Monday, Day.Tuesday, Day.Saturday), programs.map { it.day })
        assertEquals(listOf(600, 600, 1200), programs.map { it.startHour })
        assertEquals("Noticias de hoy", programs.first().title)
        // Each expanded program keeps only the valid schedules, two here out of the three given.
        assertEquals(2, programs.first().schedule!!.size)
        // A record left with no valid schedule, or with no title, maps to null.
        assertNull(tvDto("Sin horario", ScheduleDto(null, 60, listOf("Lunes"))).toTvProgram())
        assertNull(tvDto(null, ScheduleDto("10:00", 60, listOf("Lunes"))).toTvProgram())
    }

    @Test
    fun aRadioProgramKeepsAllItsDaysInOneEntry() {
        val program = RadioProgramDto("TANGO", "EN VIVO", null, null, "Elena", "21:30", 90, listOf("Viernes", "Sábado", "Otro"))
            .toRadioProgram()!!
        assertEquals("Tango", program.title)
        assertEquals("En vivo", program.subtitle)
        // 21:30 is 21 × 60 + 30 = 1290 minutes.
        assertEquals(1290, program.startHour)
        assertEquals(listOf(Day.Friday, Day.Saturday), program.days)
        // A radio record needs both a start hour and a day list; missing either gives null.
        assertNull(RadioProgramDto("TANGO", null, null, null, null, null, 90, listOf("Lunes")).toRadioProgram())
        assertNull(RadioProgramDto("TANGO", null, null, null, null, "21:30", 90, null).toRadioProgram())
    }
}
