/*
 * Shows which program of a given radio is on air right now. initialize stores the radio and runs
 * the first lookup, and updateProgram can be called again later to refresh. Each lookup maps the
 * repository's radio data to radio programs. It keeps those whose days include today and whose
 * time slot contains the current minute of the day, then publishes the first match through
 * currentProgram. The inherited loading flag is raised before the lookup and lowered after it.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez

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

class OnceDiezViewModel @Inject constructor(private val dataRepository: DataRepository) : BaseViewModel() {

    /**
     * Only initialize assigns this, so calling updateProgram before initialize throws because the
     * lateinit property is unset.
     */
    private lateinit var radio: Radio

    private val mCurrentProgram = MutableLiveData<Program>()
    val currentProgram: LiveData<Program> = mCurrentProgram

    fun initialize(radio: Radio) {
        this.radio = radio
        updateProgram()
    }

    fun updateProgram() {

        mDataLoading.value = true

        viewModelScope.launch {

            withContext(Dispatchers.Main) {

                val today = Day.today()
                val currentMinutes = Date().minutesOfDay()

                // Programs airing today whose time slot contains the current minute
                val currentPrograms = dataRepository.getRadioData(radio)
                    .asSequence()
                    .mapNotNull { it.toRadioProgram() }
                    .filter { it.days.contains(today) && currentMinutes >= it.startHour && currentMinutes < it.startHour + it.duration }
                    .toList()

                // The slot end is exclusive: with startHour 600 and duration 120, minutes 600 to
                // 719 match. When nothing is on air, currentProgram keeps its previous value
                // rather than being cleared.
                if (currentPrograms.isNotEmpty()) {
                    val radioProgram = currentPrograms.first()
                    val title = radioProgram.title ?: ""
                    val cast = radioProgram.cast ?: ""
                    val endHour = radioProgram.startHour + radioProgram.duration
                    val hours = "De ${radioProgram.startHour.minutesToHourSmallFormat()} a ${endHour.minutesToHourSmallFormat()}"
                    // A missing title or cast becomes an empty string, and the hours text runs
                    // from the start minute to start plus duration.
                    mCurrentProgram.value = Program(title, cast, hours, true)
                }
            }
            // This runs only after the withContext block returns, so the flag drops once the
            // lookup has finished.
            mDataLoading.value = false
        }
    }
}
