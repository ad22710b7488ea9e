/*
 * Hides the choice between Scroller and OverScroller behind one fling API; create returns the
 * Scroller-based version below SDK 9 and the OverScroller one otherwise.
 */
package com.synoren.activity.picturUpload.zoom;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {

    public static ScrollerCompat create(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            return new ScrollerCompatImpl(context);
        } else {
            return new OverScrollerCompat(context);
        }
    }

    /**
     * overX and overY are honored only by the OverScroller implementation.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean computeScrollOffset();

    public abstract int getCurrX();

    public abstract int getCurrY();

}
