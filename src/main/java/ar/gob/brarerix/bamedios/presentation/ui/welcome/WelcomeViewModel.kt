/*
 * An empty view model that adds nothing to its base class except injectable construction.
 */
package ar.gob.brarerix.bamedios.presentation.ui.welcome

import ar.gob.brarerix.bamedios.presentation.ui.base.BaseViewModel
import javax.inject.Inject

class WelcomeViewModel @Inject constructor() : BaseViewModel()
