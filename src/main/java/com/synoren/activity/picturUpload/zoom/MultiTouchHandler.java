/*
 * Extends the single-finger drag and fling handling to multi-touch streams by tracking one active
 * pointer id and reading coordinates from that pointer's index. handleTouch first updates the
 * active pointer from the masked action and resolves its index, then defers to SingleTouchHandler,
 * whose getTouchX/getTouchY calls land in the overrides here.
 */
package com.synoren.activity.picturUpload.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
class MultiTouchHandler extends SingleTouchHandler {

    /**
     * -1 means there is no active pointer, which is the state between gestures.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiTouchHandler(Context context) {
        super(context);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The index of the lifting pointer is packed into the high bits of the action.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    // Resetting lastX/lastY to the remaining finger stops the next move from
                    // producing a jump the size of the gap between the two fingers.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
            }
            break;
        }
        // This runs after the switch so it reflects any pointer change. With no active id it looks
        // up pointer id 0 instead; a missing id yields -1, which the getters below absorb.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.handleTouch(event);
    }

    @Override
    float getTouchX(MotionEvent event) {
        // Any exception from reading this index falls back to the first pointer's coordinate.
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    float getTouchY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }
}
