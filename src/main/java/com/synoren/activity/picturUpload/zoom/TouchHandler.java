/*
 * Chooses a touch handler by SDK level and attaches a TouchCallback to it; callers feed events to
 * handleTouch and query isScaling.
 */
package com.synoren.activity.picturUpload.zoom;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchHandler {

    /**
     * Set only by create, and the subclasses call it without a null check, so handlers should be
     * obtained through create.
     */
    TouchCallback listener;

    public static TouchHandler create(Context context, TouchCallback listener) {
        TouchHandler touchHandler;
        // Below SDK 5 only single touch is handled, 5 to 7 adds active-pointer tracking, and 8 and
        // above also adds pinch scaling.
        if (Build.VERSION.SDK_INT < 5) {
            touchHandler = new SingleTouchHandler(context);
        } else if (Build.VERSION.SDK_INT < 8) {
            touchHandler = new MultiTouchHandler(context);
        } else {
            touchHandler = new ScaleTouchHandler(context);
        }
        touchHandler.listener = listener;
        return touchHandler;
    }

    /**
     * Indicates whether or not a scaling event is in progress
     */
    public abstract boolean isScaling();

    /**
     * Process the touch event (passthrough)
     */
    public abstract boolean handleTouch(MotionEvent event);
}
