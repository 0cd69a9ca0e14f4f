/*
 * Main screen view model, with nothing beyond what BaseViewModel provides.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home

import ar.gob.brarerix.bamedios.presentation.ui.base.BaseViewModel
import javax.inject.Inject

class MainViewModel @Inject constructor() : BaseViewModel()
