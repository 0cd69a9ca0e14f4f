/*
 * Turns dp into pixels by the system density: 8.px is 24 at a density of 3.
 */
package com.app.utils.extensions

import android.content.res.Resources

val Int.px
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("toPx")
fun Int.getPx() = px
