/*
 * Drives ImagePicker through its whole flow under Robolectric: the source dialog, the camera
 * permission request, the gallery chooser or the camera capture, then compression and the uCrop
 * screen, ending at the listener. Results and permission answers reach the picker only because the
 * caller activity or fragment forwards them, as a real caller must. Every test records what the
 * listener receives in picked and answered. Content is faked through the shadow content resolver,
 * and the photo carries an EXIF orientation, so the compressed file shows whether rotation was
 * applied before scaling.
 */
package com.app.utils.ui.imagePicker

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ar.gob.brarerix.bamedios.Schedules.idle
import ar.gob.brarerix.bamedios.clickItem
import ar.gob.brarerix.bamedios.latestDialogList
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagePickerTest {

    /**
     * A caller's screen: it hands its results and permission answers to the picker.
     */
    class CallerActivity : AppCompatActivity() {
        /**
         * Set by each test after the activity is built and before any result arrives. A result
         * that comes in before this would hit an uninitialised lateinit.
         */
        lateinit var picker: ImagePicker
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            picker.onActivityResult(requestCode, resultCode, data)
        }
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            picker.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Forwards only activity results. Permission answers are not routed through this fragment.
     */
    class CallerFragment : Fragment() {
        lateinit var picker: ImagePicker
        @Deprecated("as the picker's callers use it")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            picker.onActivityResult(requestCode, resultCode, data)
        }
    }

    private val application = RuntimeEnvironment.getApplication()
    /**
     * The file handed to the listener, or null when the listener got null.
     */
    private var picked: File? = null
    /**
     * Tells "called with null" apart from "never called", since picked alone is null in both
     * cases.
     */
    private var answered = false

    /**
     * Every builder in these tests reports to the two fields above.
     */
    private fun ImagePicker.Builder.listen() = setListener { picked = it; answered = true }

    private fun <T : Activity> caller(type: Class<T>, grant: Boolean = true): T {
        // The camera permission is granted before the activity exists unless the test wants to see
        // the picker ask for it.
        if (grant) shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(type).setup().get()
    }

    /**
     * A 400 x 200 photo whose EXIF asks to turn it 90 degrees.
     */
    private fun photo(): File = File(application.cacheDir, "photo.jpg").apply {
        outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(absolutePath).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
    }

    /**
     * The labels of the list in the latest dialog, which is the picker's choice of source.
     */
    private fun optionLabels() = latestDialogList().let { list -> (0 until list.count).map { list.getItemAtPosition(it) } }

    @Test
    fun aGalleryPickIsCompressedCroppedAndHandedToTheListener() {
        val activity = caller(CallerActivity::class.java)
        // The authority argument also names the file provider, whose authority it becomes with
        // ".provider" appended.
        activity.picker = ImagePicker.Builder(activity, "ar.gob.brarerix.bamedios").listen()
            .setCropImage(100, 100, 1f, 1f).setCompressImage(200, 100, 80).create()
        activity.picker.showImagePicker()
        // No camera app resolves in this test, so the dialog offers only the gallery.
        assertEquals(listOf("Galería"), optionLabels())
        latestDialogList().clickItem(0)
        idle()

        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val gallery = Uri.parse("content://media/external/images/media/7")
        val original = photo()
        // The gallery Uri is served from the rotated photo, so the picker reads real JPEG bytes
        // through the content resolver.
        shadowOf(application.contentResolver).registerInputStreamSupplier(gallery) { original.inputStream() }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(gallery))

        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        // The crop screen's input is the compressed file. The 400 × 200 photo turned upright is
        // 200 × 400. Fitting that within 200 × 100 scales it by 100 / 400 = 0.25, giving 50 × 100.
        val compressed = BitmapFactory.decodeFile(crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path)
        assertEquals("upright and within 200 x 100", 50 to 100, compressed.width to compressed.height)

        val output = crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        File(output.path!!).writeText("recortada")
        // Whatever uCrop wrote to the output Uri is what the listener receives, shown here by the
        // file's text.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        assertEquals("recortada", picked!!.readText())
    }

    @Test
    fun thePickerOpensOnceTheCameraPermissionIsGranted() {
        val activity = caller(CallerActivity::class.java, grant = false)
        activity.picker = ImagePicker.Builder(activity, "ar.gob.brarerix.bamedios").listen().create()
        activity.picker.showImagePicker()
        // Without the camera permission the dialog is not shown. CAMERA is requested first, and
        // the dialog opens once the granted answer is forwarded.
        assertNull(ShadowDialog.getLatestDialog())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())

        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun fromAFragmentTheCameraWritesToAProviderFileAndACancelledCropGivesNull() {
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camara"; name = "Camara" } }
        // A resolvable camera app makes the picker offer a second option.
        shadowOf(application.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        val activity = caller(AppCompatActivity::class.java)
        val fragment = CallerFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "picker").commitNow()
        // Built from the fragment, so the started intents and their results go through the
        // fragment, which forwards them.
        fragment.picker = ImagePicker.Builder(fragment, "ar.gob.brarerix.bamedios").listen().setCropImage().create()
        fragment.picker.showImagePicker()
        assertEquals(listOf("Galería", "Cámara"), optionLabels())
        latestDialogList().clickItem(1)
        idle()

        val shot = shadowOf(activity).nextStartedActivityForResult
        // The camera writes to a Uri under the picker's file provider. The camera result comes
        // back with null data, so the picker must rely on the Uri it made.
        val target = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("ar.gob.brarerix.bamedios.provider", target.authority)
        application.contentResolver.openOutputStream(target)!!.use { photo().inputStream().copyTo(it) }
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null)

        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ComponentName(activity, UCropActivity::class.java), crop.intent.component)
        // A cancelled crop still calls the listener, with null.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null)
        assertTrue(answered)
        assertNull(picked)

        // A picker made anew while the camera was open (the caller was recreated) has no file.
        answered = false
        fragment.picker.showImagePicker()
        latestDialogList().clickItem(1)
        idle()
        val again = shadowOf(activity).nextStartedActivityForResult
        // This new picker did not start the capture and so has no camera file. The returning
        // camera result must end in a null answer, not a crash.
        fragment.picker = ImagePicker.Builder(fragment, "ar.gob.brarerix.bamedios").listen().setCropImage().create()
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, null)
        assertTrue(answered)
        assertNull(picked)
    }
}
