/*
 * A loader view that starts hidden and, while shown, spins an icon about its vertical axis without
 * end. The init block inflates the layout into this view, then reads the icon and an optional tint
 * from XML. show() and hide() switch visibility and start or cancel the single animator.
 */
package com.app.utils.ui.loader

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.app.utils.R

class LoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val mRootContainer: View
    private val mIconImageView: ImageView

    private var mDrawable: Drawable? = null
    private var mTintColor: ColorStateList? = null
    private var animation: ObjectAnimator? = null

    init {
        // With this view as the root, the inflated content is attached here, so mRootContainer
        // refers to this layout itself.
        mRootContainer = inflate(context, R.layout.view_loader, this)
        mIconImageView = mRootContainer.findViewById(R.id.icon)

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ViewLoader, 0, 0
        )
        try {
            // The tint is read before the icon so it is ready when the icon is set; a tint given
            // without an icon is stored but not used.
            if (a.hasValue(R.styleable.ViewLoader_iconTint)) {
                mTintColor = a.getColorStateList(R.styleable.ViewLoader_iconTint)
            }
            if (a.hasValue(R.styleable.ViewLoader_icon)) {
                mDrawable = a.getDrawable(R.styleable.ViewLoader_icon)
                mDrawable?.let {
                    mIconImageView.setImageDrawable(it)

                    // A tint is applied only when an icon is present, using SRC_IN mode so the
                    // icon's shape takes the tint colour.
                    mTintColor?.let { tint ->
                        mIconImageView.imageTintList = tint
                        mIconImageView.imageTintMode = PorterDuff.Mode.SRC_IN
                    }
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even when reading throws.
            a.recycle()
        }

        visibility = GONE
    }

    fun show() {
        // Each call makes a new infinite animator, so the one running is cancelled first.
        hideAnimation()
        startAnimation()
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
        hideAnimation()
    }

    private fun startAnimation() {
        // Rotates from 0 to 360 degrees every 600 ms, easing at both ends of each turn, until
        // hideAnimation cancels it.
        animation = ObjectAnimator.ofFloat(
            mIconImageView,
            "rotationY",
            0.0f,
            360f
        ).apply {
            duration = 600L
            repeatCount = Animation.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun hideAnimation() {
        animation?.cancel()
    }

}
