/*
 * Shows the DosPorCuatro radio tab. It binds this tab's radio to the view model and to the radio
 * property, wires the play button and the schedule link, and mirrors the view model's current
 * program and messages into the views. Play clicks go to toggleState, and icon changes come back
 * through updateIcon. Show and hide requests pass straight to the superclass.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.dosPorCuatro

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels

import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.Program
import ar.gob.brarerix.bamedios.data.local.Radio
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.TabListener
import ar.gob.brarerix.bamedios.presentation.ui.schedule.radio.RadioScheduleActivity

import com.app.utils.extensions.pushAnimation
import com.app.utils.extensions.setupSnackbarError
import com.app.utils.extensions.setupSnackbar
import com.app.utils.extensions.setupToast
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.fragment_dos_por_cuatro.*

import kotlin.jvm.JvmStatic

/**
 * AndroidEntryPoint lets Hilt supply this fragment's dependencies through the generated base
 * class, including the factory that viewModels() uses.
 */
@AndroidEntryPoint
class DosPorCuatroFragment : Hilt_DosPorCuatroFragment(), TabListener {


    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    private val viewModel: DosPorCuatroViewModel by viewModels()

    ///////////////////////////////////////////////////////////////////////////
    // Override fun
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dos_por_cuatro, container, false)
    }

    /**
     * Order matters: initialize sets the radio and the view model before the click handlers read
     * radio and the observers attach.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        setupListeners()
        setupObservers()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Events
    ///////////////////////////////////////////////////////////////////////////

    private fun initialize() {
        // The view model and the fragment's player both take this tab's radio.
        Radio.DosPorCuatro.also {
            viewModel.initialize(it)
            radio = it
        }
    }

    private fun setupListeners() {
        playButton.setOnClickListener { toggleState() }
        scheduleTextView.setOnClickListener {
            // A click does nothing while radio is null. It also does nothing when activity is
            // null, which happens once the fragment is detached.
            radio?.also { radio ->
                activity?.apply {
                    startActivity(RadioScheduleActivity.newIntent(this, radio))
                    pushAnimation()
                }
            }
        }
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner stops these updates when the view is destroyed, so old
        // view references are not written to.
        viewModel.currentProgram.observe(viewLifecycleOwner) { value: Program ->
            titleTextView.text = value.title
            castTextView.text = value.subtitle
            hourTextView.text = value.hour
        }

        // Error messages and plain messages each show as a long snackbar on mainView, and toast
        // messages show as a long toast.
        mainView.setupSnackbarError(viewLifecycleOwner, viewModel.snackBarMessageError, Snackbar.LENGTH_LONG)
        mainView.setupSnackbar(viewLifecycleOwner, viewModel.snackBarMessage, Snackbar.LENGTH_LONG)
        mainView.setupToast(viewLifecycleOwner, viewModel.toastMessage, Toast.LENGTH_LONG)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Control methods
    ///////////////////////////////////////////////////////////////////////////

    override fun showTab() {
        // The super call runs RadioFragment's body, since TabListener declares showTab without
        // one.
        super.showTab()
    }

    /**
     * Like showTab, this defers entirely to the superclass.
     */
    override fun hideTab() {
        super.hideTab()
    }

    /**
     * A null icon clears the play button's image.
     */
    override fun updateIcon(icon: Drawable?) {
        playButton.setImageDrawable(icon)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Factory
    ///////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * No arguments are bundled because initialize fixes the radio.
         */
        @JvmStatic
        fun newInstance() = DosPorCuatroFragment()
    }

}
