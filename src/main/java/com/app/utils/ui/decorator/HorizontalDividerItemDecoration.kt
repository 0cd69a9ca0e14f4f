package com.app.utils.ui.decorator

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A horizontal divider line between the rows of a vertical list; setDrawable changes the line.
 */
class HorizontalDividerItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
