/*
 * Maps the days of the week between Spanish labels, localized string resources and
 * java.util.Calendar constants. dayFromText looks each day's resource up through
 * AppApplication.instance, so that instance must be set before the call, or the `!!` throws. today
 * and dayForDayOfWeekId both go through the Calendar mapping.
 */
package ar.gob.brarerix.bamedios.data.local

import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.utils.AppApplication
import java.util.Calendar

/**
 * value holds the Spanish name of the day, kept apart from the resource id that title returns.
 */
enum class Day(val value: String) {
    Monday("Lunes"),
    Tuesday("Martes"),
    Wednesday("Miércoles"),
    Thursday("Jueves"),
    Friday("Viernes"),
    Saturday("Sábado"),
    Sunday("Domingo");

    fun title(): Int {
        return when (this) {
            Monday -> R.string.monday
            Tuesday -> R.string.tuesday
            Wednesday -> R.string.wednesday
            Thursday -> R.string.thursday
            Friday -> R.string.friday
            Saturday -> R.string.saturday
            Sunday -> R.string.sunday
        }
    }

    // Steps back one day, wrapping from Monday to Sunday.
    fun previousDay(): Day {
        return when (this) {
            Monday -> Sunday
            Tuesday -> Monday
            Wednesday -> Tuesday
            Thursday -> Wednesday
            Friday -> Thursday
            Saturday -> Friday
            Sunday -> Saturday
        }
    }

    companion object {
        /**
         * The order Monday to Sunday is also the order in which dayFromText tries the days.
         */
        fun options(): List<Day> {
            return listOf(Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday)
        }

        /**
         * Resolves each day's title resource in the current locale and returns the first one whose
         * text equals value exactly, case included. It returns null when nothing matches, for
         * example for a label from another locale.
         */
        fun dayFromText(value: String): Day? {
            for (option in options()) {
                if (AppApplication.instance!!.getString(option.title()) == value) {
                    return option
                }
            }

            return null
        }

        /**
         * Reads the day of week from a Calendar built with the default time zone and locale.
         */
        fun today(): Day? {
            return dayForDayOfWeekId(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
        }

        /**
         * Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, so ordinals can't be used:
         * Calendar.MONDAY is 2 while Monday.ordinal is 0. Any id outside these constants gives
         * null.
         */
        fun dayForDayOfWeekId(id: Int): Day? {
            return when (id) {
                Calendar.MONDAY -> Monday
                Calendar.TUESDAY -> Tuesday
                Calendar.WEDNESDAY -> Wednesday
                Calendar.THURSDAY -> Thursday
                Calendar.FRIDAY -> Friday
                Calendar.SATURDAY -> Saturday
                Calendar.SUNDAY -> Sunday
                else -> null
            }
        }
    }
}
