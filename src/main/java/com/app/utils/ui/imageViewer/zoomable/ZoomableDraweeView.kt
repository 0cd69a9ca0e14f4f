/*
 * Wires a zoom controller into a Fresco Drawee view: touches go to the controller, each change of
 * its transform triggers a redraw, and the view's size and the loaded image's bounds are passed to
 * it after layout and after each final image.
 */
package com.app.utils.ui.imageViewer.zoomable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.MotionEvent
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.GenericDraweeView

/**
 * A Drawee view whose image is drawn through its ZoomableController's transform: it hands the
 * controller its touches and keeps the controller's view and image bounds up to date.
 */
class ZoomableDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GenericDraweeView(context, attrs), ZoomableController.Listener {

    /**
     * Detaches the old controller's listener first, so only the current controller can invalidate
     * this view, then gives the new one the current bounds.
     */
    var zoomableController: ZoomableController = DefaultZoomableController()
        set(value) {
            field.setListener(null)
            field = value
            value.setListener(this)
            updateBounds()
        }

    /**
     * The image's bounds are only known once the final image is set, so the bounds are refreshed
     * at that point.
     */
    private val imageLoaded = object : BaseControllerListener<Any>() {
        override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) = updateBounds()
    }

    init {
        // A property's initial value does not run its setter, so the default controller's listener
        // is attached here.
        zoomableController.setListener(this)
    }

    override fun setController(draweeController: DraweeController?) {
        (controller as? AbstractDraweeController<*, *>)?.removeControllerListener(imageLoaded)
        (draweeController as? AbstractDraweeController<*, *>)?.addControllerListener(imageLoaded)
        // The load listener moves from the old Drawee controller to the new one, so a replaced
        // controller no longer refreshes this view's bounds.
        super.setController(draweeController)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateBounds()
    }

    override fun onDraw(canvas: Canvas) {
        val saved = canvas.save()
        // Concatenating onto the canvas scales and pans everything super.onDraw draws, and
        // restoreToCount undoes it for anything drawn afterwards.
        canvas.concat(zoomableController.transform)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }

    /**
     * With DefaultZoomableController, super.onTouchEvent runs only while that controller is
     * disabled.
     */
    override fun onTouchEvent(event: MotionEvent) = zoomableController.onTouchEvent(event) || super.onTouchEvent(event)

    override fun onTransformChanged(transform: Matrix) = invalidate()

    private fun updateBounds() {
        val image = RectF()
        if (hasHierarchy()) hierarchy.getActualImageBounds(image)
        zoomableController.setImageBounds(image)
        zoomableController.setViewBounds(RectF(0f, 0f, width.toFloat(), height.toFloat()))
    }
}
