/*
 * Grid layout manager whose span count is the available width (height when horizontal) divided by
 * a target column width, recomputed on the next layout after the column width changes.
 */
package ar.gob.brarerix.bamedios.utils

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AutoFitGridLayoutManager : GridLayoutManager {
    private var columnWidth = 0
    private var columnWidthChanged = true

    constructor(context: Context, columnWidth: Int) : super(context, 1) {
        setColumnWidth(columnWidth)
    }

    fun setColumnWidth(newColumnWidth: Int) {
        // Non-positive or unchanged widths are ignored and leave the current span count in place.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth
            columnWidthChanged = true
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (columnWidthChanged && columnWidth > 0) {
            val totalSpace = if (orientation == LinearLayoutManager.VERTICAL) {
                width - paddingRight - paddingLeft
            } else {
                height - paddingTop - paddingBottom
            }
            // Integer division floors: 1080 px free with 300 px columns gives 3 spans, and less
            // than 300 px still gives 1.
            val spanCount = maxOf(1, totalSpace / columnWidth)
            setSpanCount(spanCount)
            columnWidthChanged = false
        }
        super.onLayoutChildren(recycler, state)
    }
}
