/*
 * Shows a dimmed, title-less modal loader: a progress bar, or, when the Builder was given an icon,
 * that icon spinning about its vertical axis. create() hands the Builder's LoaderParam to the
 * dialog, and onCreate uses it to choose which view to show. show() starts the spin once the
 * dialog's views exist, and dismiss() cancels it before closing.
 */
package com.app.utils.ui.loader

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import com.app.utils.R

class LoaderDialog private constructor(context: Context) : Dialog(context, R.style.DialogTheme) {

    private var param: LoaderParam? = null
    private var animation: ObjectAnimator? = null

    init {
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.3f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loader)

        param?.iconDrawable?.let { icon ->
            findViewById<ImageView>(R.id.iconImageView)
                .setImageDrawable(context.getDrawable(icon))
        } ?: run {
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        }
    }

    override fun show() {
        // super.show() comes first because the first show triggers onCreate, which inflates the
        // image view the animator targets.
        super.show()
        param?.let {
            it.iconDrawable?.let {
                startAnimation()
            }
        }
    }

    override fun dismiss() {
        hideAnimation()
        super.dismiss()
    }

    private fun startAnimation() {
        // A second show() makes a new animator, so the one running is cancelled first.
        hideAnimation()
        animation = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iconImageView),
            "rotationY",
            0.0f,
            360f
        ).apply {
            duration = 600
            repeatCount = Animation.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun hideAnimation() {
        // Cancelling stops the spin at its current angle and does nothing if no animator was
        // started.
        animation?.cancel()
    }

    class Builder(private val context: Context) {

        private var param: LoaderParam = LoaderParam()

        fun setIcon(@DrawableRes icon: Int): Builder = apply {
            param.iconDrawable = icon
        }

        fun create(): LoaderDialog = LoaderDialog(context).apply {
            // The dialog gets the Builder's own LoaderParam, not a copy, so later setIcon calls on
            // this Builder are seen by every dialog it created.
            param = this@Builder.param
        }

    }

    private class LoaderParam {
        @DrawableRes
        var iconDrawable: Int? = null
    }

}
