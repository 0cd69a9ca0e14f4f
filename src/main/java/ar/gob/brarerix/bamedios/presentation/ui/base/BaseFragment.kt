/*
 * Base for fragments that leave navigation to a host: back presses go to an OnNavigationListener
 * that subclasses assign, and the listener is dropped on detach. It also has toolbar helpers and
 * the same cutout top-margin adjustment as the activity base, applied to the hosting activity's
 * window.
 */
package ar.gob.brarerix.bamedios.presentation.ui.base

import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import ar.gob.brarerix.bamedios.R
import com.app.utils.ui.loader.LoaderDialog

abstract class BaseFragment : Fragment() {

    private var loader: LoaderDialog? = null


    protected var navigationListener: OnNavigationListener? = null


    override fun onDetach() {
        super.onDetach()

        // Clearing the reference stops a detached fragment from calling into, or holding onto, its
        // former host.
        navigationListener = null
    }

    fun setupToolbar(toolbar: Toolbar, title: String) {
        toolbar.title = title
    }

    fun addBackButton(toolbar: Toolbar, iconRes: Int = R.drawable.abc_ic_ab_back_material) {
        toolbar.setNavigationIcon(iconRes)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Does nothing when no listener is set, for example before a subclass assigns one or after
     * detach.
     */
    fun onBackPressed() {
        navigationListener?.onPopFragment()
    }

    fun adjustAppBarToNotch(view: ViewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                activity?.window?.attributes?.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                val safeInsetTop =
                    activity?.window?.decorView?.rootView?.rootWindowInsets?.displayCutout?.safeInsetTop
                val params = view.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.setMargins(0, safeInsetTop ?: 0, 0, 0)
                }
                view.layoutParams = params
            } catch (e: Exception) {
            }
        }
    }

    interface OnNavigationListener {
        fun onPushFragment(fragment: BaseFragment)
        fun onPopFragment()
    }

}
