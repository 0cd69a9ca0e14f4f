/*
 * Tests the loader dialog and the loader view. With an icon set, both turn it on the Y axis while
 * shown and stop when dismissed or hidden. The dialog without an icon shows its progress bar
 * instead. The main looper is advanced by hand so the turn can be seen, and the platform's
 * animation count checks that showing twice and then dismissing or hiding once leaves nothing
 * running.
 */
package com.app.utils.ui.loader

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import ar.gob.brarerix.bamedios.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoaderTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Advances the paused main looper by the given time, running the animation frames due in it.
     */
    private fun run(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Animators still running (the platform's count; a cancelled one leaves it).
     */
    private fun animators() = Class.forName("android.animation.AnimationHandler").getMethod("getAnimationCount").invoke(null) as Int

    @Test
    fun aLoaderDialogWithAnIconTurnsItUntilDismissedAndWithoutOneShowsTheProgressBar() {
        val dialog = LoaderDialog.Builder(activity).setIcon(R.drawable.logo).create()
        dialog.show()
        val icon = dialog.findViewById<ImageView>(R.id.iconImageView)
        assertNotNull(icon.drawable)
        // An icon hides the progress bar. The icon turns instead, so its rotation is no longer 0
        // after 150 ms.
        assertEquals(View.GONE, dialog.findViewById<ProgressBar>(R.id.progress).visibility)
        run(150)
        val turned = icon.rotationY
        assertNotEquals(0f, turned)
        dialog.dismiss()
        run(150)
        // After dismissing, further time does not change the rotation, so the turn has stopped.
        assertEquals(turned, icon.rotationY)
        dialog.show()
        dialog.show()
        dialog.dismiss()
        // A second show while already showing must not start a turn that a single dismiss leaves
        // behind.
        assertEquals("no turn left running", 0, animators())

        val plain = LoaderDialog.Builder(activity).create()
        plain.show()
        assertNull(plain.findViewById<ImageView>(R.id.iconImageView).drawable)
        assertEquals(View.VISIBLE, plain.findViewById<ProgressBar>(R.id.progress).visibility)
    }

    @Test
    fun aLoaderViewTakesItsIconFromXmlAndShowsOnlyWhenAsked() {
        val attributes = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.icon, "@drawable/logo")
            .addAttribute(R.attr.iconTint, "#FF0000")
            .build()
        val loader = LoaderView(activity, attributes)
        val icon = loader.findViewById<ImageView>(R.id.icon)
        // The view starts gone. Its icon comes from the XML drawable and is tinted red with
        // SRC_IN.
        assertEquals(View.GONE, loader.visibility)
        assertEquals(R.drawable.logo, shadowOf(icon.drawable).createdFromResId)
        assertEquals(Color.RED, icon.imageTintList!!.defaultColor)
        assertEquals(PorterDuff.Mode.SRC_IN, icon.imageTintMode)

        loader.show()
        assertEquals(View.VISIBLE, loader.visibility)
        run(150)
        loader.hide()
        val stopped = icon.rotationY
        run(150)
        // Visibility and rotation are checked after the 150 ms wait, so hiding has settled and the
        // turn is stopped.
        assertEquals(View.GONE, loader.visibility)
        assertEquals(stopped, icon.rotationY)
        loader.show()
        loader.show()
        loader.hide()
        // Two shows and one hide must leave no animator running.
        assertEquals("no turn left running", 0, animators())
    }
}
