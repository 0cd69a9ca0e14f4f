/*
 * Shows a list of TV programs in a RecyclerView: either the one program passed in the launching
 * intent or the full list loaded by TvProgramDetailViewModel. onCreate sets up the toolbar, list,
 * click handler and observers in that order. The adapter starts empty and is refilled each time
 * the view model's programs LiveData emits. Tapping an entry's YouTube action opens a link through
 * openUrl.
 */
package ar.gob.brarerix.bamedios.presentation.ui.detail.tv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.TvProgram
import ar.gob.brarerix.bamedios.presentation.ui.base.BaseActivity
import ar.gob.brarerix.bamedios.utils.extensions.or
import com.app.utils.extensions.openUrl
import com.app.utils.extensions.px
import com.app.utils.extensions.setupSnackbar
import com.app.utils.extensions.setupSnackbarError
import com.app.utils.extensions.setupToast
import com.app.utils.ui.decorator.VerticalSpaceItemDecoration
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TvProgramDetailActivity : Hilt_TvProgramDetailActivity() {
    /**
     * Kept across configuration changes, but initialize runs on every onCreate, so setProgram or
     * retrievePrograms is called again each time.
     */
    private val viewModel by viewModels<TvProgramDetailViewModel>()
    /**
     * Starts empty; rows arrive only through updateContent in the programs observer.
     */
    private val adapter = ProgramDetailAdapter(emptyList())

    companion object {
        // Extra key shared by newIntent and initialize; both must use it for the program to reach
        // the screen.
        const val PROGRAM_DATA = "program"

        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, TvProgramDetailActivity::class.java)
        }

        @JvmStatic
        fun newIntent(context: Context, program: TvProgram): Intent {
            val intent = newIntent(context)
            intent.putExtra(PROGRAM_DATA, program)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_program_detail)

        // Generic title first; initialize replaces it when a program was passed, so this call must
        // stay before initialize().
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.programs))
        addBackButton(findViewById(R.id.toolbar))
        initialize()
        setupListeners()
        // Observing after initialize still shows a list set by setProgram, because LiveData gives
        // a new active observer its latest value.
        setupObservers()
    }

    private fun initialize() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(VerticalSpaceItemDecoration(4.px))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Null when the activity was started through the newIntent overload without a program.
        intent.getParcelableExtra<TvProgram>(PROGRAM_DATA)?.let { program ->
            viewModel.setProgram(program)
            // A program with a null title keeps the generic title.
            setupToolbar(findViewById(R.id.toolbar), program.title ?: getString(R.string.programs))
        }.or {
            viewModel.retrievePrograms()
        }
    }

    private fun setupListeners() {
        // The second callback argument is ignored; only the program's youtube field chooses the
        // link.
        adapter.openYoutubeLink = { program, _ ->
            program.youtube?.let {
                openUrl(it, findViewById(R.id.mainView))
            }.or {
                openUrl("https://www.youtube.com/user/CiudadAbiertaBA", findViewById(R.id.mainView))
            }
        }
    }

    private fun setupObservers() {
        viewModel.programs.observe(this) { programs ->
            adapter.updateContent(programs)
        }

        // Each helper ties one BaseViewModel message LiveData to mainView, with this activity as
        // lifecycle owner.
        findViewById<CoordinatorLayout>(R.id.mainView).setupSnackbarError(
                this,
                viewModel.snackBarMessageError,
                Snackbar.LENGTH_LONG
        )

        findViewById<CoordinatorLayout>(R.id.mainView).setupSnackbar(
                this,
                viewModel.snackBarMessage,
                Snackbar.LENGTH_LONG
        )

        findViewById<CoordinatorLayout>(R.id.mainView).setupToast(
                this,
                viewModel.toastMessage,
                Toast.LENGTH_LONG
        )
    }
}
