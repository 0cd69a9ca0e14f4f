/*
 * Gives a vertical list a fixed gap between items by widening each item's bottom offset.
 */
package com.app.utils.ui.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space pixels below every item of a vertical list but the last.
 */
class VerticalSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last position gets no gap: with 5 items, positions 0 to 3 get space and position 4
        // gets none.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.bottom = space
        }
    }
}
