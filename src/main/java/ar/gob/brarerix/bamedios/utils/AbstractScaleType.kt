/*
 * Fresco scale type that scales the image uniformly so its height exactly fills the parent, then
 * applies a fixed leftward shift rather than any horizontal centering.
 */
package ar.gob.brarerix.bamedios.utils

import android.graphics.Matrix
import android.graphics.Rect

import com.facebook.drawee.drawable.ScalingUtils

class AbstractScaleType: ScalingUtils.ScaleType {
    override fun getTransform(
        outTransform: Matrix, parentRect: Rect, childWidth: Int,
        childHeight: Int, focusX: Float, focusY: Float,
    ): Matrix {
        val parentHeight = parentRect.height().toFloat()
        val scaleY = parentHeight / childHeight
        // The scaled height equals the parent height, so offsetY reduces to parentRect.top.
        val offsetY = parentRect.top+(parentRect.height().toFloat() -scaleY*childHeight) * .5f
        outTransform.setScale(scaleY, scaleY)
        outTransform.postTranslate(-29f, (offsetY + .5f).toInt().toFloat())

        return outTransform
    }
}
