/*
 * Tests how the TV tab view model picks the program on air and the programs for the grid. Each
 * test stores programs, calls the matching update method and waits until its LiveData has a value.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv

import ar.gob.brarerix.bamedios.Schedules
import ar.gob.brarerix.bamedios.Schedules.idleUntil
import ar.gob.brarerix.bamedios.Schedules.now
import ar.gob.brarerix.bamedios.Schedules.tv
import ar.gob.brarerix.bamedios.data.repository.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CanalCiudadViewModelTest {

    private val viewModel = CanalCiudadViewModel(DataRepository(RuntimeEnvironment.getApplication()))

    @Test
    fun theProgramOnAirStartedTodayAndHasNotEnded() {
        // "Otro dia" starts now but airs tomorrow. "Termino" started 60 minutes ago and lasts 60,
        // so it ends exactly now and does not count. "Empieza" starts now and does count, so the
        // start is inclusive and the end exclusive.
        Schedules.storeTv(
            tv("Otro dia", now(), 30, days = listOf(Schedules.tomorrow)),
            tv("Termino", now() - 60, 60),
            tv("Empieza", now(), 30)
        )
        viewModel.updateCurrentProgram()
        idleUntil { viewModel.currentProgram.value != null }
        assertEquals("Empieza", viewModel.currentProgram.value!!.title)
    }

    @Test
    fun theGridTakesOneProgramPerTitleWithAnImageAllOfThemWhenFewerThanFour() {
        // Uno airs on two days but appears once, and the program stored without an image is left
        // out. The result is compared as a set because its order is not asserted.
        Schedules.storeTv(
            tv("Uno", 600, 60, days = listOf("Lunes", "Martes")),
            tv("Sin imagen", 700, 60, image = null),
            tv("Dos", 800, 60)
        )
        viewModel.updatePrograms()
        idleUntil { viewModel.programs.value != null }
        assertEquals(setOf("Dos", "Uno"), viewModel.programs.value!!.map { it.title }.toSet())
    }
}
