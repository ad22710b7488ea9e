/*
 * Adapter from ScaleGestureDetector to the handler's listener, passing each step's factor and
 * focus point.
 */
package com.synoren.activity.picturUpload.zoom;

import android.view.ScaleGestureDetector;

/**
 * 把两指缩放交给TouchCallback.onScale
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScaleTouchHandler handler;

    ScaleListener(ScaleTouchHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // A NaN or infinite factor is dropped, and returning false keeps the detector measuring
        // from its previous span; passing it on would turn the view's clamped scale into NaN.
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return false;
        }
        handler.listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepting every gesture start is what lets onScale calls follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
