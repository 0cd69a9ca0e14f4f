/*
 * Measures and draws the custom layouts. RectangleLayout takes its height from its width and an
 * aspect ratio, SquareFrameLayout is as high as it is wide, and CircularRelativeLayout clips its
 * children to a circle. Each view is measured with exact specs whose height it overrides, and the
 * circle is drawn into a bitmap so its pixels can be read.
 */
package com.app.utils.ui.layout

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import ar.gob.brarerix.bamedios.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LayoutsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Both specs are EXACTLY, so any height that differs from the one given must come from the
     * layout's own rule.
     */
    private fun View.measureExactly(width: Int, height: Int) = apply {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    @Test
    fun aRectangleIsItsWidthTimesTheAspectRatioHighAndASquareAsHighAsWide() {
        // Without the attribute, a width of 200 gives a height of 270, so the default ratio is
        // 1.35 and the exact 50 is ignored.
        assertEquals(270, RectangleLayout(activity).measureExactly(200, 50).measuredHeight)
        val attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatio, "0.5").build()
        val rectangle = RectangleLayout(activity, attributes).measureExactly(201, 50)
        assertEquals(201, rectangle.measuredWidth)
        // 201 × 0.5 is 100.5, which comes out as 101.
        assertEquals(101, rectangle.measuredHeight)
        assertEquals(120, SquareFrameLayout(activity).measureExactly(120, 300).measuredHeight)
    }

    @Test
    fun aCircularLayoutClipsWhatItHoldsToACircle() {
        val circle = CircularRelativeLayout(activity)
        circle.addView(View(activity).apply { setBackgroundColor(Color.RED) }, RelativeLayout.LayoutParams(-1, -1))
        circle.measureExactly(100, 100).layout(0, 0, 100, 100)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        circle.draw(Canvas(bitmap))
        // The circle fills 100 × 100 with radius 50. (50, 2) lies 48 from the centre and stays
        // red, while the corner pixel (2, 2) lies about 68 from the centre and is clipped away.
        assertEquals(Color.RED, bitmap.getPixel(50, 50))
        assertEquals(Color.RED, bitmap.getPixel(50, 2))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(2, 2))
    }
}
