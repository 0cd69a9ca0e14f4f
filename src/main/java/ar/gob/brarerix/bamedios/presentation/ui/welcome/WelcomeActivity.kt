/*
 * Shows the welcome layout with a transparent status bar, and when the next button is tapped it
 * opens MainActivity, finishes itself and applies a fade transition. In onCreate it also connects
 * its view model's snackbar, error-snackbar and toast message sources to the root view.
 */
package ar.gob.brarerix.bamedios.presentation.ui.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.presentation.ui.home.MainActivity
import com.app.utils.extensions.fadeInOutAnimation
import com.app.utils.extensions.makeStatusBarTransparent
import com.app.utils.extensions.setupSnackbar
import com.app.utils.extensions.setupSnackbarError
import com.app.utils.extensions.setupToast
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_welcome.*

@AndroidEntryPoint
class WelcomeActivity : Hilt_WelcomeActivity() {

    private val viewModel: WelcomeViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, WelcomeActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the next steps, because the listeners and observers reach
        // nextButton and mainView through the synthetic layout import.
        setContentView(R.layout.activity_welcome)
        initialize()
        setupListeners()
        setupObservers()
    }

    private fun initialize() {
        makeStatusBarTransparent()
    }

    private fun setupListeners() {
        nextButton.setOnClickListener {
            startActivity(MainActivity.newIntent(this))
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not return here.
            finish()
            fadeInOutAnimation()
        }
    }

    private fun setupObservers() {
        mainView.setupSnackbarError(this, viewModel.snackBarMessageError, Snackbar.LENGTH_LONG)
        mainView.setupSnackbar(this, viewModel.snackBarMessage, Snackbar.LENGTH_LONG)
        mainView.setupToast(this, viewModel.toastMessage, Toast.LENGTH_LONG)
    }


}
