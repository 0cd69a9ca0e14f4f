/*
 * Defines a touch-driven zoom controller: callers set view and image bounds, pass MotionEvents to
 * onTouchEvent, then read the Matrix and scale factor, while a Listener receives the Matrix
 * through onTransformChanged.
 */
package com.app.utils.ui.imageViewer.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface ZoomableController {

    public void setViewBounds(RectF viewBounds);

    public void setImageBounds(RectF imageBounds);

    public Matrix getTransform();

    public float getScaleFactor();

    public boolean onTouchEvent(MotionEvent event);

    public boolean isEnabled();

    public void setEnabled(boolean enabled);

    public void setListener(Listener listener);

    public interface Listener {

        public void onTransformChanged(Matrix transform);
    }
}
