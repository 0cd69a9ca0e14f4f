/*
 * Tests the image viewer screen and its zoom controller. The activity builds a ZoomableDraweeView
 * from an intent carrying either a URL or a drawable resource, and it fails without either. The
 * controller is driven with synthetic MotionEvents: two-finger pinches change the scale between
 * fixed limits, one-finger drags translate the image but keep it over the view, and every change
 * reaches the listener. JUnit makes a new test instance per test, so the controller and its list
 * of recorded transforms start fresh in each test.
 */
package com.app.utils.ui.imageViewer

import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import ar.gob.brarerix.bamedios.R
import com.app.utils.ui.imageViewer.zoomable.DefaultZoomableController
import com.app.utils.ui.imageViewer.zoomable.ZoomableDraweeView
import com.facebook.drawee.drawable.ScalingUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {

    private val application = RuntimeEnvironment.getApplication()

    /**
     * Builds and sets up the activity for the intent, then returns its zoomable view.
     */
    private fun open(intent: android.content.Intent) =
        Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
            .findViewById<ZoomableDraweeView>(R.id.zoomableImageView)

    @Test
    fun showsTheImageOfAUrlOrAResourceAndFailsWithoutOne() {
        val url = open(ImageViewerActivity.newIntent(application, "https://img.test/foto.jpg"))
        // The Drawee controller's text names the image Uri it loads. A resource is loaded as
        // "res:/" followed by its id.
        assertTrue(url.controller.toString().contains("https://img.test/foto.jpg"))
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER, url.hierarchy.actualImageScaleType)
        val resource = open(ImageViewerActivity.newIntent(application, R.drawable.logo))
        assertTrue(resource.controller.toString().contains("uri=res:/${R.drawable.logo}"))
        // The same pinch as below, sent through the view, reaches its controller and doubles the
        // scale.
        pinch(url::onTouchEvent, 10f, 20f)
        assertEquals(2f, url.zoomableController.scaleFactor, 0.001f)

        // An intent with neither a URL nor a resource makes building the activity throw.
        assertThrows(IllegalArgumentException::class.java) {
            open(android.content.Intent(application, ImageViewerActivity::class.java))
        }
    }

    /**
     * A controller over a 100 x 100 view showing a 100 x 100 image, and its listener's transforms.
     */
    private val transforms = mutableListOf<Matrix>()
    /**
     * Matrix(it) stores a copy of each transform the controller reports, so later changes cannot
     * alter earlier entries.
     */
    private val controller = DefaultZoomableController().apply {
        setViewBounds(RectF(0f, 0f, 100f, 100f))
        setImageBounds(RectF(0f, 0f, 100f, 100f))
        setListener { transforms.add(Matrix(it)) }
    }

    private fun touch(action: Int, vararg points: Pair<Float, Float>) = controller.onTouchEvent(event(action, *points))

    /**
     * Pointer ids run 0, 1, … in the order of the given points. Down and event times are 0 and
     * precision is 1.
     */
    private fun event(action: Int, vararg points: Pair<Float, Float>): MotionEvent =
        MotionEvent.obtain(
            0, 0, action, points.size,
            Array(points.size) { MotionEvent.PointerProperties().apply { id = it } },
            Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second } },
            0, 0, 1f, 1f, 0, 0, 0, 0
        )

    /**
     * Two fingers sit symmetrically around (50, 50), first 2 × from apart and then 2 × to apart.
     * The scale therefore changes by to / from: 10 to 20 doubles it. The second finger comes down
     * as pointer index 1, shifted into the action.
     */
    private fun pinch(target: (MotionEvent) -> Boolean, from: Float, to: Float) {
        target(event(MotionEvent.ACTION_DOWN, 50f - from to 50f))
        target(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50f - from to 50f, 50f + from to 50f))
        target(event(MotionEvent.ACTION_MOVE, 50f - to to 50f, 50f + to to 50f))
        target(event(MotionEvent.ACTION_UP, 50f - to to 50f))
    }

    private fun pinch(from: Float, to: Float) = pinch(controller::onTouchEvent, from, to)

    @Test
    fun aPinchZoomsWithinItsLimitsAndADragStaysOverTheImage() {
        pinch(10f, 20f)
        assertEquals(2f, controller.scaleFactor, 0.001f)
        assertEquals(controller.transform, transforms.last())
        // 10 to 40 would be a further × 4, up to 8, but the scale stops at 3.
        pinch(10f, 40f)
        assertEquals(3f, controller.scaleFactor, 0.001f)
        // 40 to 5 would shrink 3 to 0.375, but the scale stops at 1.
        pinch(40f, 5f)
        assertEquals(1f, controller.scaleFactor, 0.001f)

        pinch(10f, 20f)
        // At scale 2 about the centre, the 100 px image spans −50 to 150. Dragging 10 px left
        // moves its left edge to −60.
        touch(MotionEvent.ACTION_DOWN, 50f to 50f)
        touch(MotionEvent.ACTION_MOVE, 40f to 50f)
        val image = RectF(0f, 0f, 100f, 100f).also { controller.transform.mapRect(it) }
        assertEquals(-60f, image.left, 0.001f)
        // A 460 px drag to the right would pull the image's left edge inside the view, so the
        // translation stops with that edge at 0.
        touch(MotionEvent.ACTION_MOVE, 500f to 50f)
        controller.transform.mapRect(image.apply { set(0f, 0f, 100f, 100f) })
        assertEquals(0f, image.left, 0.001f)
    }

    @Test
    fun aDisabledControllerIgnoresTouches() {
        // When disabled, the touch is not consumed, the transform stays the identity, and the
        // listener is never called.
        controller.isEnabled = false
        assertFalse(touch(MotionEvent.ACTION_DOWN, 50f to 50f))
        assertEquals(Matrix(), controller.transform)
        assertTrue(transforms.isEmpty())
    }
}
