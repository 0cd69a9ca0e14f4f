/*
 * Divides or multiplies by the system display density; at density 2, 3f.dp is 1.5 and 3f.px is 6.
 */
package com.app.utils.extensions

import android.content.res.Resources

val Float.dp
    get() = (this / Resources.getSystem().displayMetrics.density)

val Float.px
    get() = (this * Resources.getSystem().displayMetrics.density)
