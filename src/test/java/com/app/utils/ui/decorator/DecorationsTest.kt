/*
 * Checks the space and divider item decorations by laying out a real RecyclerView and measuring
 * what each decoration adds after every item. The gaps helper builds a three-item list in either
 * orientation and reads, for each child, its decorated edge minus its own edge. Space decorations
 * leave the last item without a gap. The divider adds its drawable's height after every item, the
 * last one included.
 */
package com.app.utils.ui.decorator

import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.Schedules.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecorationsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Three 50 px items laid out with the decoration; the gap that follows each.
     */
    private fun gaps(orientation: Int, decoration: RecyclerView.ItemDecoration): List<Int> {
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, orientation, false)
            addItemDecoration(decoration)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(50, 50) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
                override fun getItemCount() = 3
            }
        }
        // The 400 × 400 container is big enough for all three 50 px items, so every position has a
        // laid-out child to read.
        activity.setContentView(list, ViewGroup.LayoutParams(400, 400))
        idle()
        val manager = list.layoutManager!!
        // The layout manager's decorated right or bottom includes the offset the decoration set.
        // Subtracting the view's own edge leaves only that offset, for example 66 − 50 = 16 for
        // the first horizontal item.
        return (0 until 3).map { list.getChildAt(it) }.map {
            if (orientation == RecyclerView.HORIZONTAL) manager.getDecoratedRight(it) - it.right
            else manager.getDecoratedBottom(it) - it.bottom
        }
    }

    @Test
    fun spacesGoBetweenItemsAndTheDividerTakesItsDrawablesHeight() {
        // The gap follows only items that have a next one: 16, 16, then 0 for the last.
        assertEquals(listOf(16, 16, 0), gaps(RecyclerView.HORIZONTAL, HorizontalSpaceItemDecoration(16)))
        assertEquals(listOf(4, 4, 0), gaps(RecyclerView.VERTICAL, VerticalSpaceItemDecoration(4)))
        val divider = HorizontalDividerItemDecoration(activity).apply {
            setDrawable(ShapeDrawable().apply { intrinsicHeight = 3 })
        }
        // The divider's offset comes from the drawable's intrinsic height, 3, and is added after
        // the last item too.
        assertEquals(listOf(3, 3, 3), gaps(RecyclerView.VERTICAL, divider))
    }
}
