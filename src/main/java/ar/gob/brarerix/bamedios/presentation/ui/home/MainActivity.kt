/*
 * Hosts the main screen. It inflates the layout, then hands the bottom navigation view and the
 * fragment container to a NavigationManager, which shows the first tab at once and switches tabs
 * on selection.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import ar.gob.brarerix.bamedios.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Held for the activity's lifetime, so the tab listener and the cached tab fragments live as
     * long as the activity does.
     */
    private var navigationManager: NavigationManager? = null

    private val viewModel: MainViewModel by viewModels()

    //------------------------------------------------------------------------------------------------
    // Companion
    //------------------------------------------------------------------------------------------------

    companion object {
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, MainActivity::class.java)
    }

    //------------------------------------------------------------------------------------------------
    // Base
    //------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initialize, because initialize looks up the navigation
        // view and the container by id.
        setContentView(R.layout.activity_main)
        initialize()
        setupListeners()
        setupObservers()
    }

    //------------------------------------------------------------------------------------------------
    // Implementation
    //------------------------------------------------------------------------------------------------

    private fun initialize() {
        // Building the manager already selects and shows the first tab, so nothing more is needed
        // to fill the container.
        navigationManager = NavigationManager(
            navigation = findViewById(R.id.navigationBottom),
            supportFragmentManager = supportFragmentManager,
            containerViewId = R.id.mainContainer,
            listener = { it.ordinal }
        )
    }

    private fun setupListeners() = Unit

    private fun setupObservers() = Unit
}
