/*
 * Holds the program list for the detail screen and exposes it read-only through programs. The list
 * is either one program supplied directly or every program fetched from DataRepository, with
 * duplicate titles removed and the rest sorted by title.
 */
package ar.gob.brarerix.bamedios.presentation.ui.detail.tv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ar.gob.brarerix.bamedios.data.local.TvProgram
import ar.gob.brarerix.bamedios.data.mapper.toTvProgram
import ar.gob.brarerix.bamedios.data.repository.DataRepository
import ar.gob.brarerix.bamedios.presentation.ui.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TvProgramDetailViewModel @Inject constructor(
        private val dataRepository: DataRepository
) : BaseViewModel() {
    private val mPrograms = MutableLiveData<List<TvProgram>>()
    val programs: LiveData<List<TvProgram>>
        get() = mPrograms

    fun setProgram(program: TvProgram) {
        // Replaces any earlier list with a one-element list. Assigning value directly requires the
        // main thread.
        mPrograms.value = listOf(program)
    }

    fun retrievePrograms() {
        // The BaseViewModel loading flag goes up before the fetch and comes down only after
        // programs is assigned.
        mDataLoading.value = true
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // Each DTO maps to a nullable collection of programs. Nulls are dropped, the rest
                // are merged, the first program per title is kept, and the result is sorted by
                // title. For example, titles B, A, B give A, B.
                mPrograms.value = dataRepository.getCanalCiudadData()
                        .mapNotNull { dto -> dto.toTvProgram() }
                        .flatten()
                        .distinctBy { it.title }
                        .sortedBy { it.title }
            }
            mDataLoading.value = false
        }
    }
}
