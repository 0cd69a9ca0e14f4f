/*
 * Tests the one-shot Event wrapper and the view extensions that show LiveData events as a
 * snackbar, an error snackbar or a toast. Each extension observes its LiveData for the activity's
 * lifecycle and shows an event's content only the first time it is taken. Setting the same Event
 * again must therefore show nothing new. Snackbars are found as children of the CoordinatorLayout
 * through their text view.
 */
package com.app.utils.general

import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules.idle
import com.app.utils.extensions.setupSnackbar
import com.app.utils.extensions.setupSnackbarError
import com.app.utils.extensions.setupToast
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    @Test
    fun anEventHandsItsContentOnce() {
        val event = Event("hola")
        // The Kotlin property and the Java-style getter are the same accessor. The first read
        // takes the content and marks it handled, so the second read returns null.
        assertEquals("hola", event.contentIfNotHandled)
        assertNull(event.getContentIfNotHandled())
    }

    @Test
    fun eachMessageEventShowsOnceAsASnackbarOrAToast() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = CoordinatorLayout(activity).also { activity.setContentView(it) }
        val messages = MutableLiveData<Event<String>>()
        val errors = MutableLiveData<Event<String>>()
        val toasts = MutableLiveData<Event<Int>>()
        view.setupSnackbar(activity, messages, Snackbar.LENGTH_LONG)
        view.setupSnackbarError(activity, errors, Snackbar.LENGTH_LONG)
        view.setupToast(activity, toasts, Toast.LENGTH_LONG)

        val message = Event("Guardado")
        messages.value = message
        idle()
        assertEquals(listOf("Guardado"), snackbarTexts(view))
        val shown = view.getChildAt(0)
        // The same Event is posted again. Its content was already taken, so the view must still
        // hold only the first snackbar.
        messages.value = message
        idle()
        assertEquals(listOf(shown), (0 until view.childCount).map { view.getChildAt(it) })
        errors.value = Event("Falló")
        idle()
        assertEquals("Falló", snackbarTexts(view).last())

        toasts.value = Event(R.string.settings)
        idle()
        // The toast event carries a string resource id, and its resolved text is what the toast
        // shows.
        assertEquals("Configuración", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Children that are not snackbars have no snackbar_text view and are dropped by mapNotNull.
     */
    private fun snackbarTexts(view: CoordinatorLayout) =
        (0 until view.childCount).mapNotNull { view.getChildAt(it).findViewById<TextView>(R.id.snackbar_text)?.text?.toString() }
}
