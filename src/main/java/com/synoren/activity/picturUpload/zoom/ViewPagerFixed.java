/*
 * Extends ViewPager so that an IllegalArgumentException thrown while it intercepts or handles a
 * touch is printed instead of propagating. In that case the event is reported as neither
 * intercepted nor consumed.
 */
package com.synoren.activity.picturUpload.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * 功能：捕获父类触摸处理中抛出的 IllegalArgumentException，出错时返回 false
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starting at false means a failed intercept leaves the event to the child views.
        boolean returnValue = false;
        try {
            returnValue = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A failed call reports the event as unhandled.
        boolean returnValue = false;
        try {
            returnValue = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return returnValue;
    }
}
