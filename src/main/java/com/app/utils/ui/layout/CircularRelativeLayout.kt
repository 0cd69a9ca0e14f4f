/*
 * Clips its drawing to a circle centred in the view, with a radius of half the larger of width and
 * height.
 */
package com.app.utils.ui.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.RelativeLayout

class CircularRelativeLayout : RelativeLayout {

    /**
     * ViewGroups skip onDraw by default, so every constructor clears will-not-draw to let the clip
     * in onDraw run.
     */
    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            val radius = (it.width / 2).toFloat()
            val centerY = (it.height / 2).toFloat()
            val centerX = (it.width / 2).toFloat()
            // A 200 by 100 canvas gives maxRadius 100 and a circle centred at (100, 50).
            val maxRadius = maxOf(radius, centerY)
            val path = Path().apply {
                addCircle(centerX, centerY, maxRadius, Path.Direction.CCW)
            }
            it.clipPath(path)
        }
        super.onDraw(canvas)
    }

}
