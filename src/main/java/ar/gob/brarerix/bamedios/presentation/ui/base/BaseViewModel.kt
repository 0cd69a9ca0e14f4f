/*
 * Each message channel pairs a private MutableLiveData with a read-only LiveData that views
 * observe. Values are wrapped in Event so that each message can be handled as a one-time
 * occurrence. Subclasses post through the protected helpers or through the protected loading,
 * session-expired and login-screen holders.
 */
package ar.gob.brarerix.bamedios.presentation.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ar.gob.brarerix.bamedios.utils.AppApplication
import com.app.utils.general.Event

/**
 * Stores information about a view.
 *
 *
 * It uses Architecture Components [LiveData] to store the volatile data of the views.
 */
open class BaseViewModel : ViewModel() {

    protected val mDataLoading: MutableLiveData<Boolean> = MutableLiveData()

    private val mSnackBarText: MutableLiveData<Event<String>> = MutableLiveData()

    private val mSnackBarErrorText: MutableLiveData<Event<String>> = MutableLiveData()

    private val mToastText: MutableLiveData<Event<Int>> = MutableLiveData()

    val dataLoading: LiveData<Boolean>
        get() = mDataLoading

    val snackBarMessage: LiveData<Event<String>>
        get() = mSnackBarText

    val snackBarMessageError: LiveData<Event<String>>
        get() = mSnackBarErrorText

    val toastMessage: LiveData<Event<Int>>
        get() = mToastText

    //Session expired
    protected val mSessionExpired = MutableLiveData<Event<Boolean>>()

    val sessionExpired: LiveData<Event<Boolean>> = mSessionExpired

    protected fun showSnackbarMessage(message: String) {
        // Assigning value delivers the message synchronously, and LiveData requires that
        // assignment to happen on the main thread.
        mSnackBarText.value = Event(message)
    }

    protected fun showSnackbarMessage(resource: Int) {
        // The string is resolved through the application instance; the !! throws if that instance
        // is not yet set.
        showSnackbarMessage(AppApplication.instance!!.getString(resource))
    }

    protected fun showSnackbarMessageError(message: String) {
        mSnackBarErrorText.value = Event(message)
    }

    protected fun showSnackbarMessageError(resource: Int) {
        showSnackbarMessageError(AppApplication.instance!!.getString(resource))
    }

    protected fun showToastMessage(message: String) {
        mSnackBarText.value = Event(message)
    }

    protected fun showToastMessage(resource: Int) {
        // The resource id is delivered unresolved on toastMessage, which leaves the string lookup
        // to the observer.
        mToastText.value = Event(resource)
    }

    protected val mShowLoginScreen = MutableLiveData<Event<Boolean>>()

    val showLoginScreen: LiveData<Event<Boolean>>
        get() = mShowLoginScreen
}
