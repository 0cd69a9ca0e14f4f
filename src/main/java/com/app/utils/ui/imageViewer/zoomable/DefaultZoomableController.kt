/*
 * Keeps one transform matrix that each move rebuilds from the gesture's starting transform instead
 * of adding up small steps. A pointer going down or up resets that start; a move scales around the
 * start focus, pans by how far the focus has shifted and is then pulled back within the view. The
 * owning view supplies the bounds and draws through getTransform.
 */
package com.app.utils.ui.imageViewer.zoomable

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent

/**
 * Zooms with a pinch (between minScale and maxScale) and moves with a drag, keeping the image over
 * the view where it is larger than the view and centred where it is smaller. Each change of the
 * transform goes to the listener.
 */
class DefaultZoomableController(
    private val minScale: Float = 1f,
    private val maxScale: Float = 3f
) : ZoomableController {

    private var enabled = true
    private var listener: ZoomableController.Listener? = null
    private val viewBounds = RectF()
    private val imageBounds = RectF()
    private val transform = Matrix()

    /**
     * The gesture so far starts from this transform, these pointers' centre and their spread.
     */
    private val startTransform = Matrix()
    private val startFocus = PointF()
    private var startSpan = 0f

    override fun setViewBounds(viewBounds: RectF) = this.viewBounds.set(viewBounds)

    override fun setImageBounds(imageBounds: RectF) = this.imageBounds.set(imageBounds)

    override fun getTransform() = transform

    /**
     * Only the x scale is read; the controller always scales x and y equally, so this value stands
     * for both.
     */
    override fun getScaleFactor() = FloatArray(9).also { transform.getValues(it) }[Matrix.MSCALE_X]

    override fun isEnabled() = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setListener(listener: ZoomableController.Listener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while disabled lets the view handle the touch itself.
        if (!enabled) return false
        when (event.actionMasked) {
            // A pointer going down or up changes the centre and the spread, so the gesture
            // restarts from the current transform; otherwise the next move would jump.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // On ACTION_POINTER_UP the lifting pointer is still in the event, so it is left
                // out by its index.
                val lifted = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1
                startTransform.set(transform)
                startSpan = measure(event, lifted, startFocus)
            }
            MotionEvent.ACTION_MOVE -> {
                val focus = PointF()
                val span = measure(event, -1, focus)
                transform.set(startTransform)
                // With fewer than two pointers the span is 0, so a one-finger drag only pans.
                if (startSpan > 0f && span > 0f) {
                    // Clamps this step so that the total scale stays in range: starting at 2 with
                    // maxScale 3, a pinch that doubles the span gives 2 x 1.5, which is 3.
                    val scale = (span / startSpan).coerceIn(minScale / startScaleFactor(), maxScale / startScaleFactor())
                    transform.postScale(scale, scale, startFocus.x, startFocus.y)
                }
                transform.postTranslate(focus.x - startFocus.x, focus.y - startFocus.y)
                limitTranslation()
                listener?.onTransformChanged(transform)
            }
        }
        return true
    }

    private fun startScaleFactor() = FloatArray(9).also { startTransform.getValues(it) }[Matrix.MSCALE_X]

    /**
     * The centre of the pointers still down (all but lifted) into focus; gives their mean distance
     * from it, 0 for a single pointer.
     */
    private fun measure(event: MotionEvent, lifted: Int, focus: PointF): Float {
        val pointers = (0 until event.pointerCount).filter { it != lifted }
        focus.set(pointers.map { event.getX(it) }.average().toFloat(), pointers.map { event.getY(it) }.average().toFloat())
        if (pointers.size < 2) return 0f
        return pointers.map { Math.hypot((event.getX(it) - focus.x).toDouble(), (event.getY(it) - focus.y).toDouble()) }
            .average().toFloat()
    }

    private fun limitTranslation() {
        val image = RectF(imageBounds).also { transform.mapRect(it) }
        transform.postTranslate(
            offset(image.left, image.right, viewBounds.left, viewBounds.right),
            offset(image.top, image.bottom, viewBounds.top, viewBounds.bottom)
        )
    }

    /**
     * Per axis, an image smaller than the view is centred, and otherwise an edge that would leave
     * a gap is pulled to the view's edge. An image spanning 0 to 400 in a view spanning 0 to 1000
     * moves by (0 + 1000 - 0 - 400) / 2, which is 300; an image spanning 100 to 1500 in that view
     * moves by -100.
     */
    private fun offset(start: Float, end: Float, limitStart: Float, limitEnd: Float) = when {
        end - start < limitEnd - limitStart -> (limitStart + limitEnd - start - end) / 2
        start > limitStart -> limitStart - start
        end < limitEnd -> limitEnd - end
        else -> 0f
    }
}
