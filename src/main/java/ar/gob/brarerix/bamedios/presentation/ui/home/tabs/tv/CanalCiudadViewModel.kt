/*
 * Holds the schedule state for one TV channel screen: the program airing now, today's later
 * programs, and a small random sample of programs with images. Each update method reads the
 * repository's channel data and maps each entry to a list of TvProgram. It flattens those lists
 * and filters them against today's Day and the current minute of the day, then publishes the
 * result through LiveData. init reruns all three updates every five minutes, while updatePrograms
 * skips reloading for 30 minutes after a load.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.TvProgram
import ar.gob.brarerix.bamedios.data.mapper.toTvProgram
import ar.gob.brarerix.bamedios.data.repository.DataRepository
import ar.gob.brarerix.bamedios.presentation.ui.base.BaseViewModel
import ar.gob.brarerix.bamedios.utils.extensions.minutesOfDay
import com.app.utils.general.Event
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CanalCiudadViewModel @Inject constructor(
    private val dataRepository: DataRepository
) : BaseViewModel() {
    /**
     * Epoch milliseconds of the last updatePrograms load; null until then, which forces the next
     * call to load.
     */
    private var lastUpdate: Long? = null

    private val mCurrentProgram = MutableLiveData<TvProgram>()
    val currentProgram: LiveData<TvProgram> get() = mCurrentProgram

    private val mNextPrograms = MutableLiveData<List<TvProgram>>()
    val nextPrograms: LiveData<List<TvProgram>> get() = mNextPrograms

    private val mPrograms = MutableLiveData<List<TvProgram>>()
    val programs: LiveData<List<TvProgram>> get() = mPrograms

    private val mShowDetailProgram = MutableLiveData<Event<TvProgram>>()
    val showDetailProgram: LiveData<Event<TvProgram>> get() = mShowDetailProgram

    /**
     * The first pass waits 300000 ms (five minutes), so the update methods must be called directly
     * for initial data; the loop runs until viewModelScope is cancelled.
     */
    fun init() {
        viewModelScope.launch {
            delay(300000)
            while (true){
                updateCurrentProgram()
                updateNextPrograms()
                updatePrograms()
                delay(300000)
            }
        }
    }

    fun updateCurrentProgram() {
        mDataLoading.value = true
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // With no Day for today the block exits and mCurrentProgram keeps its previous
                // value; the loading flag is still cleared afterwards.
                val today = Day.today() ?: return@withContext
                val minutes: Int = Date().minutesOfDay()

                // A program matches when startHour <= minutes < startHour + duration: with minutes
                // 630, one starting at 600 lasting 60 matches, one starting at 660 does not.
                mCurrentProgram.value = dataRepository.getCanalCiudadData()
                    .mapNotNull { it.toTvProgram() }
                    .flatten()
                    .firstOrNull { it.day == today && minutes >= it.startHour && minutes < (it.startHour + it.duration) }
            }
            mDataLoading.value = false
        }
    }

    fun updateNextPrograms() {
        mDataLoading.value = true
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                val today = Day.today()
                val minutes: Int = Date().minutesOfDay()

                val day = today ?: return@withContext

                // Only today's programs starting strictly after the current minute are kept,
                // sorted by start, so the program now airing is left out.
                mNextPrograms.value = dataRepository.getCanalCiudadData()
                    .mapNotNull { it.toTvProgram() }
                    .flatten()
                    .filter { it.day == day && minutes < it.startHour }
                    .sortedBy { it.startHour }
                    .toMutableList()
            }
            mDataLoading.value = false
        }
    }

    /**
     * Inside that 30-minute window a call does nothing, not even toggling the loading flag.
     */
    fun updatePrograms() {
        // Reload only when nothing is loaded yet or the last load is older than 30 minutes
        if (mPrograms.value == null || lastUpdate == null || lastUpdate?.let { (it + (1000 * 30 * 60)) < Date().time } == true) {
            mDataLoading.value = true
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    // Titles are de-duplicated before shuffling, so the sample holds distinct
                    // titles, each with a non-empty image.
                    val data = dataRepository.getCanalCiudadData()
                        .mapNotNull { it.toTvProgram() }
                        .flatten()
                        .distinctBy { it.title }
                        .filterNot { it.image.isNullOrEmpty() }
                        .shuffled()
                    // size is the last index to copy: 2 entries give 1 (both taken), 10 give 3
                    // (four taken), none give -1 so the loop adds nothing.
                    val size = if (data.size < 4) data.size - 1 else 3
                    val result: MutableList<TvProgram> = mutableListOf()

                    for (index in 0..size)
                        result.add(data[index])

                    mPrograms.value = result
                    lastUpdate = Date().time
                }
                mDataLoading.value = false
            }
        }
    }

    /**
     * Applies the same airing-now rule to a given list, returning null when there is no Day for
     * today or no match.
     */
    private fun nowProgram(programs: List<TvProgram>): TvProgram? {
        val today = Day.today() ?: return null
        val minutes: Int = Date().minutesOfDay()
        return programs.find { it.day == today && minutes >= it.startHour && minutes < (it.startHour + it.duration) }
    }
}
