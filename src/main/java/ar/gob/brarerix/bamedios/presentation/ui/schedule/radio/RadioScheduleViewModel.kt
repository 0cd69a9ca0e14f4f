/*
 * Loads a radio's programs from the repository, keeps those airing on a chosen day sorted by start
 * time, and publishes them with the selected day as LiveData. initialize must run first, since it
 * sets the radio that showScheduleForDay reads. It then selects and loads today, if Day.today()
 * returns a day. Each entry gets a "start a end" label and a live flag, and mDataLoading is true
 * while a load runs.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.radio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.Program
import ar.gob.brarerix.bamedios.data.local.Radio
import ar.gob.brarerix.bamedios.data.mapper.toRadioProgram
import ar.gob.brarerix.bamedios.data.repository.DataRepository
import ar.gob.brarerix.bamedios.presentation.ui.base.BaseViewModel
import ar.gob.brarerix.bamedios.utils.extensions.minutesOfDay
import ar.gob.brarerix.bamedios.utils.extensions.minutesToHourSmallFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RadioScheduleViewModel @Inject constructor(
    private val dataRepository: DataRepository
) : BaseViewModel() {

    /**
     * Calling showScheduleForDay before initialize throws UninitializedPropertyAccessException
     * here.
     */
    private lateinit var radio: Radio

    private val mSchedule = MutableLiveData<List<Program>>()
    val schedule: LiveData<List<Program>> = mSchedule

    private val mSelectedDay = MutableLiveData<Day>()
    val selectedDay: LiveData<Day> = mSelectedDay

    fun initialize(radio: Radio) {
        this.radio = radio

        Day.today()?.also { day ->
            mSelectedDay.value = day
            showScheduleForDay(day)
        }
    }

    fun showScheduleForDay(day: Day) {
        // Cleared after the schedule and selected day have been assigned.
        mDataLoading.value = true

        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                val isToday = day == Day.today()
                val now = Date().minutesOfDay()

                // Drops entries that toRadioProgram maps to null, keeps those whose days include
                // the chosen day, and sorts ascending by start.
                mSchedule.value = dataRepository.getRadioData(radio).asSequence()
                    .mapNotNull { it.toRadioProgram() }
                    .filter { day in it.days }
                    .sortedBy { it.startHour }
                    .map {
                        // Example: startHour 840 and duration 60 give 900. The slot is [840, 900),
                        // so now = 870 is live and now = 900 is not.
                        val finishHour = it.startHour + it.duration
                        // A program is live only when today's current minute falls within its time slot
                        val live = isToday && now >= it.startHour && now < (it.startHour + it.duration)

                        // A null title or cast is shown as an empty string.
                        Program(it.title ?: "", it.cast ?: "", "${it.startHour.minutesToHourSmallFormat()} a ${finishHour.minutesToHourSmallFormat()}", live)
                    }
                    .toList()

                // Set after the list, so an observer of the day sees the matching schedule already
                // in place.
                mSelectedDay.value = day
            }
            mDataLoading.value = false
        }
    }

}
