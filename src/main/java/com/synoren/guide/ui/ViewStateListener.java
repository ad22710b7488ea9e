/*
 * Callback that receives raw MotionEvent action codes from VerticalViewPager.
 */
package com.synoren.guide.ui;

public interface ViewStateListener {
    void onStateChanged(int action);
}
