/*
 * Adds pinch detection on SDK 8 and above by feeding every event to a ScaleGestureDetector before
 * the pan and fling logic inherited from MultiTouchHandler.
 */
package com.synoren.activity.picturUpload.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleTouchHandler extends MultiTouchHandler {

    /**
     * Created in a field initializer, so it exists before the constructor builds scaleDetector
     * around it.
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
    private final ScaleGestureDetector scaleDetector;

    public ScaleTouchHandler(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // The detector and the inherited drag logic both see every event; the result comes from
        // the inherited handler.
        scaleDetector.onTouchEvent(event);
        return super.handleTouch(event);
    }
}
