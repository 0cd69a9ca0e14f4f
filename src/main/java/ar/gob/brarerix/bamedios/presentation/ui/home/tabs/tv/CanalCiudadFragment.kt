/*
 * Shows the live TV tab: an embedded web player streaming a channel, the current program's title
 * and subtitle, a horizontal strip of upcoming programs and a grid of all programs. The fragment
 * asks the view model for data on init, on resume and when the tab is shown, then renders whatever
 * its LiveData publishes through the observers. Taps on buttons, adapter items or a detail event
 * all open a new activity followed by pushAnimation. The host drives playback through the tab
 * callbacks, reloading the player with autoplay on when shown and off when hidden.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.presentation.ui.base.BaseActivity
import ar.gob.brarerix.bamedios.presentation.ui.detail.tv.TvProgramDetailActivity
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.TabListener
import ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad.CanalCiudadScheduleActivity
import ar.gob.brarerix.bamedios.utils.AutoFitGridLayoutManager
import com.app.utils.extensions.px
import com.app.utils.extensions.pushAnimation
import com.app.utils.extensions.setupSnackbar
import com.app.utils.extensions.setupSnackbarError
import com.app.utils.extensions.setupToast
import com.app.utils.ui.decorator.HorizontalSpaceItemDecoration
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class CanalCiudadFragment : Hilt_CanalCiudadFragment(),
    TabListener {
    /**
     * Scoped to this fragment, so the view model survives configuration changes while the
     * fragment's views are rebuilt.
     */
    private val viewModel: CanalCiudadViewModel by viewModels()

    /**
     * Both adapters start empty and belong to the fragment instance rather than its view; the
     * observers fill them later through updateContent.
     */
    private val nextProgramsAdapter = ProgramAdapter(emptyList())

    private val programsAdapter = GridProgramAdapter(emptyList())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_canal_ciudad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupToolbar runs before the navigation icon is assigned below, so the logo is the last
        // icon set here.
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        val backTitle = resources.getString(R.string.canal_ciudad)
        this.setupToolbar(toolbar, backTitle)

        requireView().findViewById<Toolbar>(R.id.toolbar).run { this.navigationIcon = activity?.getDrawable(R.drawable.logo) }
        (activity as BaseActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))

        val layout: AppBarLayout = requireView().findViewById(R.id.appbar)
        adjustAppBarToNotch(layout)

        // Order matters: initialize attaches adapters and starts the view model before the
        // observers are registered.
        this.initialize()
        this.setupListeners()
        this.setupObservers()
    }

    /**
     * Refreshes all three data sets each time the fragment resumes, not only when the view is
     * first created.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateCurrentProgram()
        viewModel.updateNextPrograms()
        viewModel.updatePrograms()
    }

    private fun initialize() {
        viewModel.init()
        // JavaScript is enabled for the embedded player page, and turning off the user-gesture
        // requirement lets the autoplay request start media without a tap. Settings are applied
        // before loadUrl so the first load already uses them.
        requireView().findViewById<WebView>(R.id.webView).settings.run {
            javaScriptEnabled = true
            useWideViewPort = false
            loadWithOverviewMode = true
            mediaPlaybackRequiresUserGesture = false
        }
        requireView().findViewById<WebView>(R.id.webView).run {
            this.loadUrl("https://vmf.edge-apps.net/embed/live.php?streamname=gcba_video4-100042&autoplay=true")
        }

        // The recycler views are found through the host activity's hierarchy; if the fragment has
        // no activity, this whole block is skipped.
        activity?.run {
            findViewById<RecyclerView>(R.id.nextProgramRecyclerView).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.nextProgramRecyclerView).addItemDecoration(
                HorizontalSpaceItemDecoration(16.px)
            )
            findViewById<RecyclerView>(R.id.nextProgramRecyclerView).adapter =
                nextProgramsAdapter

            // Uses the system display width, not this view's width. With a 1080-pixel screen and
            // 32.px equal to 96, the value passed is (1080 - 96) / 2 = 492, about half the screen.
            val displayMetrics = Resources.getSystem().displayMetrics
            val screenWidthPixels = displayMetrics.widthPixels
            findViewById<RecyclerView>(R.id.programsRecyclerView).layoutManager =
                AutoFitGridLayoutManager(this, (screenWidthPixels - 32.px) / 2)
            findViewById<RecyclerView>(R.id.programsRecyclerView).adapter =
                programsAdapter
        }
    }

    private fun setupListeners() {
        requireView().findViewById<TextView>(R.id.showScheduleButton).setOnClickListener {
            activity?.also {
                it.startActivity(CanalCiudadScheduleActivity.newIntent(it))
                it.pushAnimation()
            }
        }

        requireView().findViewById<TextView>(R.id.showProgramsButton).setOnClickListener {
            activity?.also {
                it.startActivity(TvProgramDetailActivity.newIntent(it))
                it.pushAnimation()
            }
        }

        nextProgramsAdapter.showDetail = { program, _ ->
            activity?.also {
                it.startActivity(TvProgramDetailActivity.newIntent(it, program))
                it.pushAnimation()
            }
        }

        programsAdapter.showDetail = { program, _ ->
            activity?.also {
                it.startActivity(TvProgramDetailActivity.newIntent(it, program))
                it.pushAnimation()
            }
        }
    }

    private fun setupObservers() {
        viewModel.currentProgram.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.titleTextView).run {
                // A null program or an empty title clears the text and hides the view; the
                // subtitle follows the same rule.
                text = it?.title ?: ""
                isVisible = !it?.title.isNullOrEmpty()
            }
            requireView().findViewById<TextView>(R.id.subtitleTextView).run {
                text = it?.subtitle ?: ""
                isVisible = !it?.subtitle.isNullOrEmpty()
            }
        }

        viewModel.nextPrograms.observe(viewLifecycleOwner) {
            // An empty list hides the label and the strip together, and the adapter keeps its
            // previous items without being updated.
            if (it.isEmpty()) {
                requireView().findViewById<TextView>(R.id.nextTextView).isGone = true
                requireView().findViewById<RecyclerView>(R.id.nextProgramRecyclerView).isGone = true
            } else {
                requireView().findViewById<TextView>(R.id.nextTextView).isVisible = true
                requireView().findViewById<RecyclerView>(R.id.nextProgramRecyclerView).isVisible =
                    true
                nextProgramsAdapter.updateContent(it)
            }
        }

        viewModel.programs.observe(viewLifecycleOwner) {
            programsAdapter.updateContent(it)
        }

        viewModel.showDetailProgram.observe(viewLifecycleOwner) {
            // Only a non-null result from getContentIfNotHandled opens the detail screen for that
            // program.
            it.getContentIfNotHandled()?.also { program ->
                activity?.also { activity ->
                    activity.startActivity(TvProgramDetailActivity.newIntent(activity, program))
                    activity.pushAnimation()
                }
            }
        }

        viewModel.dataLoading.observe(viewLifecycleOwner) {
            // The progress overlay is shown exactly while dataLoading is true.
            requireView().findViewById<RelativeLayout>(R.id.progressView).isVisible = it
        }

        // Error messages, plain messages and toasts from the view model are all shown through the
        // main coordinator layout, tied to the view lifecycle.
        requireView().findViewById<CoordinatorLayout>(R.id.mainView).run {
            this.setupSnackbarError(viewLifecycleOwner, viewModel.snackBarMessageError, Snackbar.LENGTH_LONG)
            this.setupSnackbar(viewLifecycleOwner, viewModel.snackBarMessage, Snackbar.LENGTH_LONG)
            this.setupToast(viewLifecycleOwner, viewModel.toastMessage, Toast.LENGTH_LONG)
        }
    }

    /**
     * Unlike onResume, this does not refresh the full program grid; it reloads the player with
     * autoplay on and makes it visible again.
     */
    override fun showTab() {
        requireView().findViewById<WebView>(R.id.webView)
            .loadUrl("https://vmf.edge-apps.net/embed/live.php?streamname=gcba_video4-100042&autoplay=true")
        requireView().findViewById<WebView>(R.id.webView).isVisible = true
        viewModel.updateCurrentProgram()
        viewModel.updateNextPrograms()
    }

    override fun hideTab() {
        // Reload the stream without autoplay so playback stops while the tab is hidden
        requireView().findViewById<WebView>(R.id.webView)
            .loadUrl("https://vmf.edge-apps.net/embed/live.php?streamname=gcba_video4-100042&autoplay=false")
        // INVISIBLE rather than GONE keeps the player's space in the layout while it is hidden.
        requireView().findViewById<WebView>(R.id.webView).visibility = View.INVISIBLE
    }

    companion object {

        /**
         * Lets Java callers use CanalCiudadFragment.newInstance() without going through the
         * companion object.
         */
        @JvmStatic
        fun newInstance(): CanalCiudadFragment {
            return CanalCiudadFragment()
        }
    }

}
