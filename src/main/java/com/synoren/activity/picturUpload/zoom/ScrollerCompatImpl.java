/*
 * Scroller-backed ScrollerCompat used below SDK 9, forwarding each call to
 * android.widget.Scroller.
 */
package com.synoren.activity.picturUpload.zoom;

import android.content.Context;
import android.widget.Scroller;

class ScrollerCompatImpl extends ScrollerCompat {

    private Scroller scroller;

    public ScrollerCompatImpl(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller has no overscroll parameters, so overX and overY are dropped and the fling is
        // bounded only by the min and max values.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
