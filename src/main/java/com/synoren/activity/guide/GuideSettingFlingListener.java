/*
 * Finishes the replayed guide with its result when the user flings left by at least the threshold
 * on the last page.
 */
package com.synoren.activity.guide;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideSettingFlingListener extends GestureDetector.SimpleOnGestureListener {
    final GuideSettingActivity activity;

    GuideSettingFlingListener(GuideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Requires the last page, mostly horizontal travel and at least swipeThreshold pixels of
        // it; a rightward fling passes these checks but fails the leftward test below and returns
        // false.
        if (activity.currentPage == activity.pageViews.size() - 1
                && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
                - e2.getY())
                && (e1.getX() - e2.getX() <= -activity.swipeThreshold || e1.getX()
                - e2.getX() >= activity.swipeThreshold)) {
            if (e1.getX() - e2.getX() >= activity.swipeThreshold) {
                activity.finishWithResult();
                return true;
            }
        }
        return false;
    }

}
