/*
 * Pairs each bottom tab with a menu item id, and create looks a tab up from an item id.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home

import ar.gob.brarerix.bamedios.R

enum class BottomTab(val id: Int) {

    CANAL_CIUDAD(R.id.navigation_canal_ciudad),
    ONCE_DIEZ(R.id.navigation_dos_por_cuatro),
    DOS_POR_CUATRO(R.id.navigation_once_diez);

    companion object {
        /**
         * An id that matches no tab gives null, so callers must handle menu items that are not
         * tabs.
         */
        fun create(id: Int) = when (id) {
            R.id.navigation_canal_ciudad -> CANAL_CIUDAD
            R.id.navigation_dos_por_cuatro -> ONCE_DIEZ
            R.id.navigation_once_diez -> DOS_POR_CUATRO
            else -> null
        }
    }
}
