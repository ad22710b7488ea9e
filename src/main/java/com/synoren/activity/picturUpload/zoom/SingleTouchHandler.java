/*
 * Turns a one-finger touch stream into pan and fling callbacks on the shared TouchCallback. Down
 * starts a VelocityTracker and remembers the point. Moves become pans once the finger has
 * travelled past the system touch slop. Up measures the velocity and reports a fling if it is fast
 * enough. Subclasses override getTouchX/getTouchY to choose which pointer is read.
 */
package com.synoren.activity.picturUpload.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class SingleTouchHandler extends TouchHandler {

    /**
     * Last position a pan was measured from; MultiTouchHandler also rewrites it when the active
     * pointer changes.
     */
    float lastX;
    float lastY;

    private VelocityTracker velocityTracker;
    private boolean isDragging;

    final float minFlingVelocity;
    final float touchSlop;

    public SingleTouchHandler(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // The action is not masked here, so multi-touch codes such as pointer-down and pointer-up
        // match no case and fall through untouched.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                lastX = getTouchX(event);
                lastY = getTouchY(event);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getTouchX(event);
                final float y = getTouchY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;
                if (!isDragging) {
                    // Slop is measured from the down point because lastX/lastY are not updated
                    // until dragging starts. With a slop of 16, a move of (10, 12) gives about
                    // 15.6 and stays idle, while (12, 12) gives about 17 and starts the drag.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (isDragging) {
                    // The first pan after crossing the slop carries the whole distance from the
                    // down point, so the content catches up with the finger.
                    listener.onPan(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = getTouchX(event);
                        lastY = getTouchY(event);

                        velocityTracker.addMovement(event);
                        // 1000 makes the velocities pixels per second, the same unit as the scaled
                        // minimum fling velocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // The faster axis decides. For example, vX 30 and vY -500 against a
                        // minimum of 50 counts as a fling.
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
                            // Velocities are negated before they are reported, so a rightward
                            // swipe gives a negative X velocity.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                // The tracker is recycled on every up, whether or not a fling was reported, so the
                // next down starts fresh.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        return true;
    }

    /**
     * The base version reads the event's primary pointer.
     */
    float getTouchX(MotionEvent event) {
        return event.getX();
    }

    float getTouchY(MotionEvent event) {
        return event.getY();
    }
}
