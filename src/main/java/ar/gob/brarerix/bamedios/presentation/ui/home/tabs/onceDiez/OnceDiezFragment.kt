/*
 * Shows one radio station's tab. It inflates its layout, gives the Radio.LaOnceDiez station to its
 * view model, and wires up the play button and the schedule link. After that, the view model fills
 * the screen through observed program data and message streams. The play button's icon is set by
 * the caller through updateIcon. The setup in onViewCreated runs in a fixed order: the station is
 * set before any listener or observer is attached.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels

import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.Radio
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.TabListener
import ar.gob.brarerix.bamedios.presentation.ui.schedule.radio.RadioScheduleActivity

import com.app.utils.extensions.pushAnimation
import com.app.utils.extensions.setupSnackbar
import com.app.utils.extensions.setupSnackbarError
import com.app.utils.extensions.setupToast
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.fragment_once_diez.*

@AndroidEntryPoint
class OnceDiezFragment : Hilt_OnceDiezFragment(), TabListener {

    companion object {
        @JvmStatic
        fun newInstance() = OnceDiezFragment()
    }

    private val viewModel: OnceDiezViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_once_diez, container, false)
    }

    // The synthetic view properties exist only after inflation, so all setup happens here and not
    // in onCreateView.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        setupListeners()
        setupObservers()
    }

    private fun initialize() {
        val onceDiez = Radio.LaOnceDiez
        // The view model receives the station before any observer is attached.
        onceDiez.run { viewModel.initialize(this) }
        radio = onceDiez
    }

    private fun setupListeners() {
        playButton.setOnClickListener {
            toggleState()
        }
        // Opens the schedule for the current radio. Nothing happens if radio is null or the
        // fragment has no activity.
        scheduleTextView.setOnClickListener {
            radio?.run {
                activity?.let {
                    it.startActivity(RadioScheduleActivity.newIntent(it, this))
                    it.pushAnimation()
                }
            }
        }
    }

    private fun setupObservers() {
        // The observers are bound to viewLifecycleOwner, so they stop updating views once the view
        // is destroyed, even if the fragment is still alive.
        viewModel.currentProgram.observe(viewLifecycleOwner, { program ->
            titleTextView.text = program.title
            castTextView.text = program.subtitle
            hourTextView.text = program.hour
        })

        // Errors and plain messages appear as long snackbars on mainView, and toastMessage appears
        // as a long toast.
        mainView.setupSnackbarError(viewLifecycleOwner, viewModel.snackBarMessageError, Snackbar.LENGTH_LONG)
        mainView.setupSnackbar(viewLifecycleOwner, viewModel.snackBarMessage, Snackbar.LENGTH_LONG)
        mainView.setupToast(viewLifecycleOwner, viewModel.toastMessage, Toast.LENGTH_LONG)
    }

    // Only delegates to the TabListener implementation.
    override fun showTab() {
        super.showTab()
    }

    override fun hideTab() {
        super.hideTab()
    }

    // This touches playButton, so it must only be called while the fragment's view exists.
    override fun updateIcon(icon: Drawable?) {
        playButton.setImageDrawable(icon)
    }

}
