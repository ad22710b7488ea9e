/*
 * ViewPager that pages vertically: the transformer repositions the pages, and touch events go to
 * the horizontal ViewPager logic with x and y swapped and rescaled.
 */
package com.synoren.newlock.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupPager();

	}

	public VerticalViewPager(Context context) {
		super(context);

		setupPager();
	}

	/**
	 * Mutates ev in place, so applying it twice restores it: with width 100 and height 200,
	 * (10,50) maps to (25,20) and back to (10,50). That is why each handler swaps again after
	 * calling super.
	 */
	private MotionEvent swapCoordinates(MotionEvent ev) {
		float ratioX = getWidth();
		float ratioY = getHeight();

		ev.setLocation((ev.getY() / ratioY) * ratioX,
				(ev.getX() / ratioX) * ratioY);

		return ev;
	}

	protected void setupPager() {

		setPageTransformer(true,
				new VerticalPageTransformer(this));
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ev = swapCoordinates(ev);
		boolean ret = super.onInterceptTouchEvent(ev);
		ev = swapCoordinates(ev);

		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		ev = swapCoordinates(ev);
		boolean ret = super.onTouchEvent(ev);
		ev = swapCoordinates(ev);

		return ret;
	}
}
