/*
 * Shows a radio station's schedule for one chosen day. The station arrives as a string extra
 * written by newIntent and is handed to the view model. If the extra is missing, the activity
 * finishes. The view model's LiveData for schedule, selected day, loading state and messages is
 * observed and pushed into the adapter and views. Tapping the day selector opens a single-choice
 * dialog, and a selection made there goes back to the view model, whose updates flow to the screen
 * through the same observers.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.radio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.Radio
import ar.gob.brarerix.bamedios.utils.extensions.or

import com.app.utils.extensions.setupSnackbar
import com.app.utils.extensions.setupSnackbarError
import com.app.utils.extensions.setupToast
import com.app.utils.ui.decorator.HorizontalDividerItemDecoration
import com.app.utils.ui.spinner.SpinnerDialog
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RadioScheduleActivity : Hilt_RadioScheduleActivity() {
    /**
     * Scoped to this activity, so it is kept across configuration changes such as rotation.
     */
    private val viewModel by viewModels<RadioScheduleViewModel>()
    /**
     * Starts empty; the schedule observer fills it.
     */
    private val adapter = RadioScheduleAdapter(listOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_schedule)
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.schedule))
        addBackButton(findViewById(R.id.toolbar))
        // Runs after setContentView because it looks up views by id.
        initialize()
        setupListeners()
        setupObservers()
    }

    fun initialize(){
        // The extra holds radio.value as written by newIntent; Radio.from turns it back into a
        // Radio.
        intent.getStringExtra(RADIO_DATA)?.let {
            viewModel.initialize(Radio.from(it))
        } or {
            // finish() does not return early, so the list, listeners and observers below are still
            // set up before the activity closes.
            finish()
        }
        val itemDecorator = HorizontalDividerItemDecoration(this).apply {
            // If the drawable cannot be loaded, setDrawable is skipped and the decorator keeps its
            // own drawable.
            getDrawable(R.drawable.shape_separator_line)?.let { setDrawable(it) }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecorator)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setupListeners(){
        findViewById<ConstraintLayout>(R.id.selectorView).setOnClickListener {
            // Passes the current day so the dialog can mark it; while no day is set, no option is
            // marked.
            openDayDialog(viewModel.selectedDay.value)
        }
    }

    private fun setupObservers(){
        // Each new schedule replaces the adapter's whole list.
        viewModel.schedule.observe(this){ schedule ->
            adapter.updateContent(schedule)
        }

        viewModel.selectedDay.observe(this){ day ->
            findViewById<TextView>(R.id.selectedDay).text = day.value
        }

        viewModel.dataLoading.observe(this){ loading ->
            findViewById<RelativeLayout>(R.id.progressView).visibility = when(loading){
                // Shows the progress overlay only while the view model reports loading.
                true -> View.VISIBLE
                false -> View.GONE
            }
        }

        // Each message stream from the view model is shown on the main layout for a long duration.
        findViewById<CoordinatorLayout>(R.id.mainView).setupSnackbarError(this, viewModel.snackBarMessageError, Snackbar.LENGTH_LONG)
        findViewById<CoordinatorLayout>(R.id.mainView).setupSnackbar(this, viewModel.snackBarMessage, Snackbar.LENGTH_LONG)
        findViewById<CoordinatorLayout>(R.id.mainView).setupToast(this, viewModel.toastMessage, Toast.LENGTH_LONG)
    }

    private fun openDayDialog(selectedDay: Day?){
        val spinnerDialog = SpinnerDialog.Builder<Day>(this)
            .setTitle(R.string.select_day)
            .setOnDismissListener { dialog ->
                val item = (dialog as SpinnerDialog<Day>).selectedItem

                // The selected item is null when the dialog is dismissed without a choice, and
                // then the shown day stays the same.
                item?.let {
                    viewModel.showScheduleForDay(it)
                }
            }
            .singleSelection(
                Day.options().map {
                    // Each option is a label, whether it starts checked and the Day returned on
                    // selection; only the option equal to selectedDay starts checked.
                    Triple(getString(it.title()), selectedDay == it, it)
                }
            )
            .setDismissAfterSelect(true)
            .create()

        spinnerDialog.show()
    }

    companion object{
        /**
         * Extra key shared by newIntent and initialize.
         */
        const val RADIO_DATA = "radio"

        @JvmStatic
        fun newIntent(context: Context, radio: Radio, ) = Intent(context, RadioScheduleActivity::class.java).also {
            // Stores only radio.value, which initialize parses back with Radio.from.
            it.putExtra(RADIO_DATA, radio.value)
        }
    }
}
