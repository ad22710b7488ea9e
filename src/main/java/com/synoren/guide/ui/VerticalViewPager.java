/*
 * ViewPager made vertical by swapping event axes and installing a vertical page transformer. Touch
 * events are rescaled so that vertical finger motion looks horizontal to the superclass, then
 * swapped back so later handlers see the original coordinates. Touch handling is off until
 * setCanScroll(true) is called, and each handled event is reported to the ViewStateListener first.
 */
package com.synoren.guide.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {

	private ViewStateListener callBack;

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private MotionEvent swapAxes(MotionEvent event) {
		float width = getWidth();
		float height = getHeight();

		// The swap is proportional to the view size. On a 1080x1920 view, a touch at (540, 960)
		// maps to (540, 960), while (0, 1920) maps to (1080, 0).
		float swappedX = (event.getY() / height) * width;
		float swappedY = (event.getX() / width) * height;

		// The event is mutated in place, and a second call restores its original location.
		event.setLocation(swappedX, swappedY);

		return event;
	}

	/**
	 * init
	 */
	protected void init() {
		// The majority of the magic happens here
		setPageTransformer(true, new VerticalPageTransformer(this));
		// The easiest way to get rid of the overscroll drawing that happens on
		// the left and right
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
		// This swaps the event back so whatever handles it next sees its original coordinates.
		swapAxes(ev);
		return intercepted;
	}

	/**
	 * 是否可以滑动分页
	 */
	private boolean canScroll = false;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With scrolling off, the event is declined and the callback is not notified.
		if (!canScroll) {
			return false;
		}
		if (callBack != null) {
			callBack.onStateChanged(ev.getAction());
		}
		// The event is swapped for the superclass and then restored, in the same way as during
		// interception.
		boolean touchIntercepted = super.onTouchEvent(swapAxes(ev));
		swapAxes(ev);
		Log.i("xxx", "child" + touchIntercepted + ":" + ev);
		return touchIntercepted;
	}

	public void setCallBack(ViewStateListener callBack) {
		this.callBack = callBack;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}
}
