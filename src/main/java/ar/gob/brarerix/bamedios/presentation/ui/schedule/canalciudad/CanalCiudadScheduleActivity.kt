/*
 * Shows a TV channel's program schedule for one selected day, with all data and state held in
 * CanalCiudadScheduleViewModel. onCreate builds the list, attaches click callbacks and observers,
 * and then calls initialize() on the view model. Observers copy the view model's LiveData into the
 * list, the day label, the progress view and the snackbar and toast messages. Picking a day in the
 * spinner dialog goes back to the view model through showScheduleForDay, and the view model then
 * pushes the new schedule through the same observers.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.presentation.ui.detail.tv.TvProgramDetailActivity
import com.app.utils.extensions.popAnimation
import com.app.utils.extensions.pushAnimation
import com.app.utils.extensions.openUrl
import com.app.utils.extensions.setupSnackbarError
import com.app.utils.extensions.setupSnackbar
import com.app.utils.extensions.setupToast
import com.app.utils.ui.decorator.HorizontalDividerItemDecoration
import com.app.utils.ui.spinner.SpinnerDialog
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_canal_ciudad_schedule.*

@AndroidEntryPoint
class CanalCiudadScheduleActivity : Hilt_CanalCiudadScheduleActivity() {

    companion object {

        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, CanalCiudadScheduleActivity::class.java)
        }
    }

    // Created lazily by viewModels(), so one instance survives configuration changes and serves
    // every listener and observer below.
    private val viewModel: CanalCiudadScheduleViewModel by viewModels()

    // Starts empty; its rows are replaced only when the schedule LiveData emits.
    private val adapter = ScheduleProgramAdapter(emptyList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_canal_ciudad_schedule)
        setupToolbar(toolbar, getString(R.string.schedule))
        addBackButton(toolbar)

        setupVariables()
        setupListeners()
        setupObservers()

        // Runs after the observers are attached, so the first values it produces reach a fully
        // wired screen.
        viewModel.initialize()
    }

    private fun setupVariables() {
        val decoration = HorizontalDividerItemDecoration(this).apply {
            getDrawable(R.drawable.shape_separator_line)?.let {
                setDrawable(it)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(decoration)
        recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        selectorView.setOnClickListener {
            // The value can be null before the first day is emitted, and then no option is marked
            // in the dialog.
            openDayDialog(viewModel.selectedDay.value)
        }

        adapter.showDetail = { program, _ ->
            viewModel.showDetailProgram(program)
        }

        // Ignores the tapped program: it closes this screen and plays the pop transition.
        adapter.watchProgram = { program, _ ->
            finish()
            popAnimation()
        }

        scheduleButton.setOnClickListener {
            openUrl(
                "https://www.citymedia.example/channel/schedule",
                mainView
            )
        }
    }

    private fun setupObservers() {
        viewModel.schedule.observe(this) { program ->
            adapter.updateContent(program)
        }
        viewModel.selectedDay.observe(this) { day ->
            selectedDay.text = day.value
        }
        // A detail screen opens only when contentIfNotHandled returns non-null content.
        viewModel.showDetailProgram.observe(this) { program ->
            program.contentIfNotHandled?.let {
                val intent = TvProgramDetailActivity.newIntent(this, it)
                startActivity(intent)
                pushAnimation()
            }
        }
        viewModel.dataLoading.observe(this) { show ->
            progressView.visibility = when (show) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
        // These bind the view model's message LiveData to the root view, each with a long display
        // duration.
        mainView.setupSnackbarError(this, viewModel.snackBarMessageError, Snackbar.LENGTH_LONG)
        mainView.setupSnackbar(this, viewModel.snackBarMessage, Snackbar.LENGTH_LONG)
        mainView.setupToast(this, viewModel.toastMessage, Toast.LENGTH_LONG)
    }

    private fun openDayDialog(selectedDay: Day?) {
        // Each option is a triple of title, checked flag and day, so for example a selected day
        // equal to an option gives that option a true flag.
        val options = Day.options().map {
            Triple(getString(it.title()), selectedDay == it, it)
        }
        SpinnerDialog.Builder<Day>(this)
            .setTitle(R.string.select_day)
            // The chosen day is read back from the dialog once it is dismissed
            .setOnDismissListener { dialog ->
                (dialog as SpinnerDialog<Day>).selectedItem?.let {
                    // Dismissing the dialog with no item selected leaves the schedule unchanged.
                    viewModel.showScheduleForDay(it)
                }
            }
            .singleSelection(options)
            .setDismissAfterSelect(true)
            .create()
            .show()
    }
}
