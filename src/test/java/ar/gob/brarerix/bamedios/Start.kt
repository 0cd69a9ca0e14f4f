/*
 * Launches the app's launcher activity under Robolectric with native graphics and saves a picture
 * of its window. It resolves the launch intent and takes the activity through its full lifecycle.
 * It then runs pending main-looper work so layout and posted tasks finish, and draws the decor
 * view into a bitmap of the same size.
 */
package ar.gob.brarerix.bamedios

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android does, with Robolectric as the host: the package manager finds the
 * manifest's launcher activity and the host creates it under the manifest's application. The
 * screen it shows is drawn to target/screen.png. README says how to run it; it is not a test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Without this, work posted during setup would not have run, and the picture could show an
        // earlier state.
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.window.decorView
        // createBitmap rejects a zero width or height, so this fails if the window was never laid
        // out.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // Opening the stream fails unless a target directory exists in the working directory.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${launcher.name}: its screen is in target/screen.png")
    }
}
