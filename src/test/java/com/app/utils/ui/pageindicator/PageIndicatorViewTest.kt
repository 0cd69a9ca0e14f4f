/*
 * Tests that PageIndicatorView draws one dot per page of a ViewPager2 and colours the dot of the
 * current page. The dots are read from a bitmap of the drawn view: with 6 px dots and a 4 px
 * margin each dot is 12 px wide, so three pages measure 3 × 12 + 2 × 4 = 44 px. The selected
 * colour follows pager.setCurrentItem. A view already laid out must grow to that width when the
 * pager is given after its first layout.
 */
package com.app.utils.ui.pageindicator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageIndicatorViewTest {

    @Test
    fun oneDotPerPageWithTheSelectedOneFollowingThePager() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = ViewPager2(activity).apply {
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
                override fun getItemCount() = 3
            }
        }
        // Equal selected and unselected sizes keep every dot 12 px wide, so only the colours tell
        // the dots apart.
        val attributes = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.selectedColor, "#FF0000")
            .addAttribute(R.attr.unselectedColor, "#0000FF")
            .addAttribute(R.attr.selectedDotSize, "6px")
            .addAttribute(R.attr.unselectedDotSize, "6px")
            .addAttribute(R.attr.dotMargin, "4px")
            .build()
        val indicator = PageIndicatorView(activity, attributes)
        indicator.setViewPager(pager)

        assertEquals(listOf(Color.RED, Color.BLUE, Color.BLUE), dots(indicator))
        // Without smooth scrolling the page changes at once, and the red dot moves to the third
        // place.
        pager.setCurrentItem(2, false)
        assertEquals(listOf(Color.BLUE, Color.BLUE, Color.RED), dots(indicator))

        val shown = PageIndicatorView(activity, attributes)
        // This indicator is laid out with wrap content while it has no pager. Setting the pager
        // afterwards must lay it out again to 44 px.
        activity.setContentView(shown, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        idle()
        shown.setViewPager(pager)
        idle()
        assertEquals("wide enough for the pages set after the first layout", 3 * 12 + 2 * 4, shown.width)
    }

    /**
     * The colour at the centre of each dot: three dots 12 px wide, 4 px apart.
     */
    private fun dots(indicator: PageIndicatorView): List<Int> {
        // UNSPECIFIED specs carry no size limit, so the measured width is the dots' own width.
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        assertEquals(3 * 12 + 2 * 4, indicator.measuredWidth)
        indicator.layout(0, 0, indicator.measuredWidth, indicator.measuredHeight)
        val bitmap = Bitmap.createBitmap(indicator.measuredWidth, indicator.measuredHeight, Bitmap.Config.ARGB_8888)
        indicator.draw(Canvas(bitmap))
        // The dot centres fall at 6, 6 + 12 + 4 = 22 and 38, read halfway down the view.
        return listOf(6, 22, 38).map { bitmap.getPixel(it, indicator.measuredHeight / 2) }
    }
}
