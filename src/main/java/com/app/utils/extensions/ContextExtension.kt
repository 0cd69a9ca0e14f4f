/*
 * Resolves theme color attributes to color ints, falling back to a color resource when the theme
 * does not define the attribute.
 */
package com.app.utils.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.app.utils.R

fun Context.themeAttributeToColor(@AttrRes themeAttributeId: Int, @ColorRes fallbackColorId: Int): Int {
    val outValue = TypedValue()
    if (theme.resolveAttribute(themeAttributeId, outValue, true)) {
        // A zero resourceId means the attribute held a literal color in data; otherwise it names a
        // color resource that must be loaded.
        return if (outValue.resourceId == 0) {
            outValue.data
        } else {
            ContextCompat.getColor(this, outValue.resourceId)
        }
    } else {
        return ContextCompat.getColor(this, fallbackColorId)
    }
}

/**
 * Every shortcut uses colorRed as its fallback.
 */
fun Context.themePrimaryColor() = this.themeAttributeToColor(R.attr.colorPrimary, R.color.colorRed)
fun Context.themePrimaryDarkColor() = this.themeAttributeToColor(R.attr.colorPrimaryDark, R.color.colorRed)
fun Context.themeAccentColor() = this.themeAttributeToColor(R.attr.colorAccent, R.color.colorRed)
fun Context.themeSecondaryColor() = this.themeAttributeToColor(R.attr.colorSecondary, R.color.colorRed)
