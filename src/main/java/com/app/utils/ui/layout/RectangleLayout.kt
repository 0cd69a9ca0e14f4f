/*
 * Keeps its height tied to its width. onMeasure replaces the incoming height spec with an exact
 * height of width times aspectRatio, rounded up; the ratio can be set through the aspectRatio XML
 * attribute.
 */
package com.app.utils.ui.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.utils.R
import kotlin.math.ceil

class RectangleLayout : ConstraintLayout {

    /**
     * Stays 1.35 when the view is built from code with only a Context, or when the attribute is
     * absent.
     */
    private var aspectRatio = 1.35F

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RectangleLayout,
            0,
            0
        )

        try {
            if (a.hasValue(R.styleable.RectangleLayout_aspectRatio)) {
                aspectRatio = a.getFloat(R.styleable.RectangleLayout_aspectRatio, 1.35F)
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the value throws.
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A width of 400 gives an exact height of ceil(400 × 1.35) = 540, and the parent's height
        // constraint is ignored.
        val heightMeasure: Int = MeasureSpec.makeMeasureSpec(
            ceil((MeasureSpec.getSize(widthMeasureSpec) * aspectRatio)).toInt(),
            MeasureSpec.EXACTLY
        )
        super.onMeasure(widthMeasureSpec, heightMeasure)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasure))
    }

}
