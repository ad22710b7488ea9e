/*
 * Turns a long leftward fling on the last guide page into a move to the login screen.
 */
package com.synoren.activity.guide;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideActivityFlingListener extends GestureDetector.SimpleOnGestureListener {
    final GuideActivity activity;

    GuideActivityFlingListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        // The last page must be showing, horizontal travel must exceed vertical, and it must reach
        // swipeThreshold either way; then only leftward acts, e.g. threshold 360 with x going 900
        // to 400 gives 500 and calls enterLogin, while 400 to 900 returns false.
        if (activity.currentPage == activity.pageViews.size() - 1
                && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
                - e2.getY())
                && (e1.getX() - e2.getX() <= -activity.swipeThreshold || e1.getX()
                - e2.getX() >= activity.swipeThreshold)) {
            if (e1.getX() - e2.getX() >= activity.swipeThreshold) {
                activity.enterLogin();
                return true;
            }
        }
        return false;
    }

}
