/*
 * Builds the Canal Ciudad schedule for one day, and the detail of a chosen program, from
 * repository data. initialize picks today and loads its schedule. showScheduleForDay expands each
 * repository entry into its airings, keeps those on the given day, sorts them by start minute and
 * flags the airing now on air. showDetailProgram finds an airing by the selected day and the
 * program title. Both loaders set the inherited loading flag before launching and clear it after
 * their main-context block ends. The detail lookup reads the day stored by the schedule load, so
 * the schedule must be shown first.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.Program
import ar.gob.brarerix.bamedios.data.local.TvProgram
import ar.gob.brarerix.bamedios.data.mapper.toTvProgram
import ar.gob.brarerix.bamedios.data.repository.DataRepository
import ar.gob.brarerix.bamedios.presentation.ui.base.BaseViewModel
import ar.gob.brarerix.bamedios.utils.extensions.minutesOfDay
import ar.gob.brarerix.bamedios.utils.extensions.minutesToHour

import com.app.utils.general.Event

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CanalCiudadScheduleViewModel @Inject constructor(
    private val dataRepository: DataRepository
) : BaseViewModel() {

    private val mSchedule = MutableLiveData<List<Program>>()
    val schedule: LiveData<List<Program>> = mSchedule

    private val mSelectedDay = MutableLiveData<Day>()
    val selectedDay: LiveData<Day> = mSelectedDay

    private val mShowDetailProgram = MutableLiveData<Event<TvProgram>>()
    val showDetailProgram: LiveData<Event<TvProgram>> = mShowDetailProgram

    fun initialize() {
        // When Day.today() is null, no day is selected and no schedule is loaded.
        Day.today()?.let { today ->
            mSelectedDay.value = today
            showScheduleForDay(today)
        }
    }

    fun showScheduleForDay(day: Day) {
        mDataLoading.value = true

        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // Only an airing on today's date can be flagged as now on air.
                val isToday = day == Day.today()
                val minutesOfTheDay = Date().minutesOfDay()

                // Example of the on-air flag: an airing with startHour 600 and duration 60 is
                // flagged at minute 630 but not at 660, because its end is exclusive.
                val canalCiudadSchedule = dataRepository
                    .getCanalCiudadData()
                    .asSequence()
                    .mapNotNull { program -> program.toTvProgram() }
                    .flatten()
                    .filter { tvProgram -> tvProgram.day == day }
                    .sortedBy { tvProgram -> tvProgram.startHour }
                    .map { tvProgram ->
                        Program(
                            tvProgram.title ?: "",
                            null,
                            tvProgram.startHour.minutesToHour(),
                            isToday && minutesOfTheDay >= tvProgram.startHour && minutesOfTheDay < tvProgram.startHour + tvProgram.duration
                        )
                    }.toList()

                mSchedule.value = canalCiudadSchedule
                // The day is stored only after the list, so detail lookups use the day of the list
                // on screen.
                mSelectedDay.value = day
            }
            mDataLoading.value = false
        }
    }

    fun showDetailProgram(program: Program) {
        mDataLoading.value = true

        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // If no day has been selected yet, this is null and no airing matches: no detail opens.
                val day = mSelectedDay.value
                // A null title became "" in the list, so it never matches here. Among airings
                // sharing a title on that day, the first in repository order wins.
                val tvProgram = dataRepository
                    .getCanalCiudadData()
                    .asSequence()
                    .mapNotNull { programDto -> programDto.toTvProgram() }
                    .flatten()
                    .firstOrNull { tvProgram -> tvProgram.day == day && tvProgram.title == program.title }
                // With no match, no event is sent, but the loading flag is still cleared.
                tvProgram?.let { mShowDetailProgram.value = Event(it) }
            }
            mDataLoading.value = false
        }
    }
}
