/*
 * Displays one image full screen in a zoomable Fresco view. A caller builds the launching Intent
 * with one of the two factory methods, which store either a parsed URL or a res-scheme URI as its
 * data. onCreate reads that URI back and attaches a controller that loads it, plus a hierarchy
 * with a progress bar that fits the image inside the view.
 */
package com.app.utils.ui.imageViewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.utils.R
import com.app.utils.ui.imageViewer.zoomable.ZoomableDraweeView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.interfaces.DraweeController

class ImageViewerActivity : AppCompatActivity() {

    companion object {

        @JvmStatic
        fun newIntent(ctx: Context, url: String): Intent {
            val uri: Uri = Uri.parse(url)
            return Intent(ctx, ImageViewerActivity::class.java).setData(uri)
        }

        @JvmStatic
        fun newIntent(ctx: Context, resource: Int): Intent {
            // The drawable resource id goes into the path as decimal text under the res scheme,
            // which Fresco resolves as a local resource.
            val uri: Uri = Uri.Builder().scheme("res")
                .path(resource.toString())
                .build()
            return Intent(ctx, ImageViewerActivity::class.java).setData(uri)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launching without data ends onCreate with an exception instead of opening an empty
        // viewer.
        val uri = intent.data ?: throw IllegalArgumentException("No data to display")

        Fresco.initialize(this)
        setContentView(R.layout.activity_image_viewer)

        val draweeController: DraweeController = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setTapToRetryEnabled(true)
            .build()

        val hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            .setProgressBarImage(ProgressBarDrawable())
            .build()

        findViewById<ZoomableDraweeView>(R.id.zoomableImageView)?.apply {
            controller = draweeController
            setHierarchy(hierarchy)
        }
    }

}
