/*
 * Switches bottom-navigation tabs by keeping one fragment per tab and hiding or showing it instead
 * of replacing it. Each tab's fragment is added once under its own tag, cached in a field and
 * reused on later selections, while active records the fragment now on screen. On construction,
 * restored copies are removed and the first tab is selected, so showCanalCiudad runs first and
 * sets active before any other tab is shown.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.presentation.ui.base.BaseFragment
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.dosPorCuatro.DosPorCuatroFragment
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez.OnceDiezFragment
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv.CanalCiudadFragment
import ar.gob.brarerix.bamedios.utils.extensions.or
import com.google.android.material.bottomnavigation.BottomNavigationView

class NavigationManager(
    private val navigation: BottomNavigationView,
    private val supportFragmentManager: FragmentManager,
    @IdRes private val containerViewId: Int,
    private val listener: (BottomTab) -> Unit,
) {

    /**
     * Each stays null until its tab is first shown; once one is set, active has been assigned too.
     */
    private var canalCiudadFragment: CanalCiudadFragment? = null
    private var dosPorCuatroFragment: DosPorCuatroFragment? = null
    private var onceDiezFragment: OnceDiezFragment? = null

    /**
     * The fragment now on screen; it is first set when the first tab's fragment is added, and it
     * changes on each switch.
     */
    private lateinit var active: BaseFragment

    init {
        // The tabs' fragments that the fragment manager restores after the activity is recreated
        // are removed, so each tab's fragment is made once again and none is left beside it.
        listOf("HomeFragment", "ExploreFragment", "SearchFragment")
            .mapNotNull { supportFragmentManager.findFragmentByTag(it) }
            .forEach { supportFragmentManager.beginTransaction().remove(it).commit() }
        with(navigation) {
            setOnNavigationItemSelectedListener { item ->
                BottomTab.create(item.itemId)?.let { listener.invoke(it) }
                when (item.itemId) {
                    R.id.navigation_canal_ciudad -> showCanalCiudad()
                    R.id.navigation_dos_por_cuatro -> showDosPorCuatro()
                    R.id.navigation_once_diez -> showOnceDiez()
                }
                return@setOnNavigationItemSelectedListener true
            }
            // Setting selectedItemId acts like a tap, so the listener runs and shows the first
            // tab, which initializes active.
            selectedItemId = BottomTab.CANAL_CIUDAD.id
        }
    }

    private fun showTab(tab: BottomTab) {
        when (tab) {
            BottomTab.CANAL_CIUDAD -> showCanalCiudad()
            BottomTab.ONCE_DIEZ -> showDosPorCuatro()
            BottomTab.DOS_POR_CUATRO -> showOnceDiez()
        }
    }

    private fun hideTab() {
        // Skips the very first show, when no fragment is active yet; otherwise the branch that
        // matches the active fragment calls its hideTab.
        if (::active.isInitialized) {
            when (active) {
                canalCiudadFragment -> canalCiudadFragment?.hideTab()
                onceDiezFragment -> onceDiezFragment?.hideTab()
                dosPorCuatroFragment -> dosPorCuatroFragment?.hideTab()
            }
        }
    }

    private fun showCanalCiudad() {
        hideTab()

        // A cached fragment is revealed by hiding the current one and showing this one in a single
        // transaction, and then its showTab is called.
        canalCiudadFragment?.let {
            with(supportFragmentManager.beginTransaction()) {
                hide(active)
                show(it)
            }.commit()

            it.showTab()
        }

        // The block given to or builds a new fragment, adds it under the tag that init looks for,
        // hides the current fragment if there is one, and caches the new fragment, which becomes
        // active.
        active = canalCiudadFragment or {
            val fragment = CanalCiudadFragment.newInstance()

            supportFragmentManager.beginTransaction()
                .add(containerViewId, fragment, "HomeFragment")
                .also { set ->
                    if (::active.isInitialized) set.hide(active)
                }.show(fragment)
                .commit()

            canalCiudadFragment = fragment
            return@or canalCiudadFragment!!
        }
    }

    private fun showOnceDiez() {
        hideTab()

        onceDiezFragment?.let {
            with(supportFragmentManager.beginTransaction()) {
                hide(active)
                show(it)
            }.commit()
            it.showTab()
        }

        // Tagged SearchFragment. Active is already set here, because init shows the first tab
        // before any other.
        active = onceDiezFragment or {
            val fragment = OnceDiezFragment.newInstance()

            supportFragmentManager.beginTransaction()
                .add(containerViewId, fragment, "SearchFragment")
                .also { set ->
                    if (::active.isInitialized) set.hide(active)
                }
                .hide(active)
                .show(fragment)
                .commit()

            onceDiezFragment = fragment
            return@or onceDiezFragment!!
        }
    }

    private fun showDosPorCuatro() {
        hideTab()

        dosPorCuatroFragment?.let {
            with(supportFragmentManager.beginTransaction()) {
                hide(active)
                show(it)
            }.commit()

            it.showTab()
        }

        // Tagged ExploreFragment, the third tag that init removes after the activity is recreated.
        active = dosPorCuatroFragment or {
            val fragment = DosPorCuatroFragment.newInstance()

            supportFragmentManager.beginTransaction()
                .add(containerViewId, fragment, "ExploreFragment")
                .also { set ->
                    if (::active.isInitialized) set.hide(active)
                }.hide(active)
                .show(fragment)
                .commit()

            dosPorCuatroFragment = fragment
            return@or dosPorCuatroFragment!!
        }
    }
}
