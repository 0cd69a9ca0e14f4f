/*
 * Robolectric tests for the general Activity, Context, number and text extensions, all run against
 * one activity built per test instance. They cover date parsing and formatting, theme colour
 * lookup, the URL, dial and e-mail helpers, status bar colour, keyboard hiding, transition
 * animations, dp and px conversion, the Boolean helpers and joining text. The intent helpers are
 * checked through the shadow activity's record of started activities. When no app can handle an
 * intent, the error is read from the snackbar that the helper adds to the given view.
 */
package com.app.utils.extensions

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {

    /**
     * Built once per test instance, so each test gets a fresh, fully set-up activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun datesGoToTextAndBackAndBadTextGivesNull() {
        val utc = TimeZone.getTimeZone("UTC")
        // Day one after the epoch is 86 400 000 ms. The zone is fixed to UTC so the text, and the
        // time parsed back from it, do not depend on the machine's own zone.
        assertEquals("1970-01-02", Date(86_400_000L).toStringDate(timezone = utc))
        assertEquals(86_400_000L, "1970-01-02".toDate(timezone = utc)!!.time)
        // With no input format given, "yyyy-MM-dd" text is read, so "2024-03-05" becomes
        // "05/03/2024". Text that does not parse, including an empty one, gives null rather than
        // throwing.
        assertEquals("05/03/2024", "2024-03-05".toStringDate(outputFormat = "dd/MM/yyyy"))
        assertNull("5 de marzo".toStringDate(outputFormat = "dd/MM/yyyy"))
        assertNull("".toStringDate())
    }

    @Test
    fun themeColoursComeFromTheThemeElseTheFallback() {
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), activity.themePrimaryColor())
        // The activity's theme does not define aspectRatio, so no colour resolves from it and the
        // fallback colour resource is returned instead.
        assertEquals(
            ContextCompat.getColor(activity, R.color.colorRed),
            activity.themeAttributeToColor(R.attr.aspectRatio, R.color.colorRed)
        )
    }

    @Test
    fun openUrlAddsAMissingSchemeAndWithoutAnAppEachHelperSaysSo() {
        val view = CoordinatorLayout(activity).also { activity.setContentView(it) }
        activity.openUrl("www.ciudad.test", view)
        assertEquals("http://www.ciudad.test", shadowOf(activity).nextStartedActivity.dataString)
        activity.call("147", view)
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)

        // From here on, starting an intent that no activity resolves fails. The e-mail helper then
        // shows the error snackbar as the view's first child instead of opening an app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        activity.sendEmail("info@ciudad.test", "Hola", view)
        idle()
        assertEquals(
            activity.getString(R.string.error_email_app_not_available),
            view.getChildAt(0).findViewById<TextView>(R.id.snackbar_text).text
        )
    }

    @Test
    fun statusBarKeyboardAndAnimations() {
        // Takes a colour resource id, not a colour, and resolves it before setting the window's
        // status bar colour.
        activity.setStatusBarColor(R.color.colorRed)
        assertEquals(ContextCompat.getColor(activity, R.color.colorRed), activity.window.statusBarColor)

        val field = EditText(activity).also { activity.setContentView(it) }
        idle()
        // Focus is given both to the field and to the shadow's current focus, so the keyboard
        // shown for the field is the one that hideKeyboard must close.
        field.requestFocus()
        shadowOf(activity).setCurrentFocus(field)
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.showSoftInput(field, 0)
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        activity.hideKeyboard()
        idle()
        assertFalse(shadowOf(keyboard).isSoftInputVisible)

        activity.openModalAnimation()
        assertEquals(R.anim.anim_pull_in_bottom, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        activity.fadeInOutAnimation()
        assertEquals(R.anim.fade_out, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun sizesBooleansAndJoinedText() {
        val density = Resources.getSystem().displayMetrics.density
        // dp to px multiplies by the system display density and truncates with toInt. Going back
        // with dp divides by the density, so 16 × density gives exactly 16f.
        assertEquals((16 * density).toInt(), 16.px)
        assertEquals(16.px, 16.getPx())
        assertEquals(16f, (16f * density).dp)
        var ran = 0
        true.ifTrue { ran++ }
        // ifFalse treats null as not false, so its block does not run. The counter ends at 1, from
        // the ifTrue call alone.
        null.ifFalse { ran++ }
        assertEquals(1, ran)
        assertEquals(1, true.toInt())
        // A null second part yields the first part alone with no separator. Two parts are joined
        // with the separator between them.
        assertEquals("Av. 9", append("Av. 9", null, " "))
        assertEquals("Av. 9", append("Av.", "9", " "))
    }
}
