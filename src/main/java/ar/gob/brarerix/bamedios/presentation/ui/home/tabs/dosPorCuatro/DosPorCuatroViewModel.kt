/*
 * Finds which program of one radio is on air at the current minute and publishes it through
 * LiveData. initialize must run before updateProgram, since it sets the lateinit radio.
 * updateProgram raises the inherited loading flag, reads the radio's data from the repository on
 * the main dispatcher, keeps entries scheduled for today that cover the current minute, and turns
 * the first into a Program with its time range.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.dosPorCuatro

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.Program
import ar.gob.brarerix.bamedios.data.local.Radio
import ar.gob.brarerix.bamedios.data.local.RadioProgram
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

class DosPorCuatroViewModel @Inject constructor(
    private val dataRepository: DataRepository
) : BaseViewModel() {

    /**
     * Set only by initialize; reading it before that throws.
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
                val currentDay = Day.today()
                // Minutes since midnight, so 14:30 gives 870.
                val now = Date().minutesOfDay()

                // Programs of this radio airing today at the current minute
                val currentPrograms: List<RadioProgram?> = dataRepository.getRadioData(radio)
                    .asSequence()
                    .mapNotNull {
                        it.toRadioProgram()
                    }.filter {
                        // The range is half-open: a program starting at 840 with duration 60
                        // matches 840 to 899, not 900.
                        it.days.contains(currentDay) &&
                                now in it.startHour until it.startHour + it.duration
                    }.toList()

                // With no match, currentProgram keeps its previous value.
                if (currentPrograms.isNotEmpty()) {
                    currentPrograms.first()?.let {
                        val endHour = (it.startHour + it.duration).minutesToHourSmallFormat()
                        mCurrentProgram.value = Program(
                            it.title.orEmpty(),
                            it.cast.orEmpty(),
                            "De ${it.startHour.minutesToHourSmallFormat()} a $endHour",
                            true
                        )
                    }
                }
            }
            // Cleared only after the withContext block returns.
            mDataLoading.value = false
        }
    }
}
