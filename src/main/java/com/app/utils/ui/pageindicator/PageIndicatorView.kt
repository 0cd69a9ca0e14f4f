/*
 * Draws a row of dots, one per page of a ViewPager2, and marks the current page with its own
 * colour and radius. setViewPager registers the page callback, reads the page count and works out
 * the row's width; it must run first, since measuring and drawing use that count and width.
 * onMeasure takes the row's width and the larger dot's height as its preferred size, and drawDots
 * centres the row inside the width that layout grants. The page callback calls pageSelected, which
 * stores the index and redraws.
 */
package com.app.utils.ui.pageindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.app.utils.R
import com.app.utils.extensions.getPx
import kotlin.math.max
import kotlin.math.min

class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var mCount: Int = 0
    private var selectedPos: Int = 0
    private var viewWidth: Int = 0
    /**
     * Width of the dot row alone, where every dot takes a slot as wide as the larger diameter, so
     * the spacing does not change when the selected dot is bigger.
     */
    private var actualWidth: Int = 0

    private var dotMargin = 10.getPx()
    private var selectedRadius = 5.getPx()
    private var unselectedRadius = 5.getPx()

    private val selectedPaint: Paint
    private val unselectedPaint: Paint

    private val viewPaddingTop = 2.getPx()
    private val viewPaddingBottom = 2.getPx()

    init {

        val array = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView, 0, 0)

        selectedPaint = Paint()
        selectedPaint.isAntiAlias = true
        selectedPaint.color = array.getColor(R.styleable.PageIndicatorView_selectedColor, SELECTED_COLOR)
        selectedPaint.style = Paint.Style.FILL

        unselectedPaint = Paint(selectedPaint)
        unselectedPaint.color = array.getColor(R.styleable.PageIndicatorView_unselectedColor, UNSELECTED_COLOR)

        // The size attributes are used as radii, not diameters.
        selectedRadius = array.getDimensionPixelSize(R.styleable.PageIndicatorView_selectedDotSize, selectedRadius)
        unselectedRadius = array.getDimensionPixelSize(R.styleable.PageIndicatorView_unselectedDotSize, unselectedRadius)
        dotMargin = array.getDimensionPixelSize(R.styleable.PageIndicatorView_dotMargin, dotMargin)
        array.recycle()
    }

    var listener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            pageSelected(position)
        }
    }

    fun setViewPager(view: ViewPager2) {
        // Removing the callback first means repeated calls, on the same pager, register it only
        // once.
        view.unregisterOnPageChangeCallback(listener)
        view.registerOnPageChangeCallback(listener)

        mCount = view.adapter?.itemCount ?: 0
        val maxRadius = max(selectedRadius, unselectedRadius)
        // With a radius of 5 and a margin of 10, three pages give 3*10 + 2*10 = 50.
        actualWidth = mCount * (maxRadius * 2) + (mCount - 1) * dotMargin

        // The width depends on the count, so the view is measured again.
        requestLayout()
        postInvalidate()
    }

    fun pageSelected(position: Int) {
        selectedPos = position
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawDots(canvas)
    }

    private fun drawDots(canvas: Canvas) {

        val maxRadius = max(selectedRadius, unselectedRadius)
        // Starts at the centre of the first slot, with the row centred in the view: a width of 70
        // and a row of 50 give (70 - 50) / 2 + 5 = 15.
        var x = (viewWidth - actualWidth) / 2 + maxRadius
        // The vertical centre comes from the preferred height, not the measured one, so an EXACTLY
        // height that is taller leaves the dots near the top.
        val y = (viewPaddingTop + maxRadius * 2 + viewPaddingBottom) / 2

        for (i in 0 until mCount) {
            val isSelected = selectedPos == i
            canvas.drawCircle(x.toFloat(), y.toFloat(),
                    (if (isSelected) selectedRadius else unselectedRadius).toFloat(),
                    if (isSelected) selectedPaint else unselectedPaint)
            // Steps by a full slot, so dots of either radius keep the same centres.
            x += 2 * maxRadius + dotMargin
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = measureHeight(heightMeasureSpec)
        viewWidth = measureWidth(widthMeasureSpec)

        setMeasuredDimension(viewWidth, height)
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private fun measureWidth(measureSpec: Int): Int {
        return getMeasurement(measureSpec, actualWidth)
    }

    private fun measureHeight(measureSpec: Int): Int {
        val maxRadius = max(selectedRadius, unselectedRadius)
        return getMeasurement(measureSpec, maxRadius * 2 + viewPaddingBottom + viewPaddingTop)
    }

    /**
     * EXACTLY returns the parent's size, AT_MOST caps the preferred size at the parent's size, and
     * any other mode returns the preferred size.
     */
    private fun getMeasurement(measureSpec: Int, preferred: Int): Int {
        val specSize: Int = View.MeasureSpec.getSize(measureSpec)
        val measurement: Int

        when (View.MeasureSpec.getMode(measureSpec)) {
            View.MeasureSpec.EXACTLY -> measurement = specSize

            View.MeasureSpec.AT_MOST -> measurement = min(preferred, specSize)

            else -> measurement = preferred
        }

        return measurement
    }

    companion object {
        /**
         * Used only when the layout does not set the colour attributes.
         */
        val UNSELECTED_COLOR: Int = Color.parseColor("#D8D8D8")
        val SELECTED_COLOR: Int = Color.parseColor("#4A4A4A")
    }
}
