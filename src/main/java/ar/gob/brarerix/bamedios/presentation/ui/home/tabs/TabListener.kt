/*
 * Declares the two calls a tab answers to when hidden or shown.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs

interface TabListener {
    fun hideTab()

    fun showTab()
}
