/*
 * Vertical paging is done in two parts that are kept in step. transformPage moves each page from
 * the horizontal slot ViewPager gives it into a column, and swapXY maps each touch so that a
 * vertical drag reads as a horizontal one. Page messages are sent only after setActivityHandler
 * has been called.
 */
package com.synoren.lock.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages across or, after setOrientation(VERTICAL), up and down. Each page change
 * goes to the activity's handler as what 5 with the page in arg1.
 */
public class DirectionalViewPager extends ViewPager implements ViewPager.PageTransformer {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	private int orientation = HORIZONTAL;

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		// The transformer is set only in vertical mode. null removes it, so horizontal pages slide
		// normally.
		setPageTransformer(true, orientation == VERTICAL ? this : null);
	}

	public void setActivityHandler(final Handler handler) {
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				handler.obtainMessage(5, position, 0).sendToTarget();
			}
		});
	}

	/** Vertical paging: the page is moved back across and down by its offset. */
	@Override
	public void transformPage(View page, float position) {
		// Example: the next page (position 1) moves back by its width, which cancels ViewPager's
		// shift, and down by its height, so it sits below the current page.
		page.setTranslationX(page.getWidth() * -position);
		page.setTranslationY(page.getHeight() * position);
	}

	/** Vertical paging hands the pager the touch with x and y swapped. */
	private MotionEvent swapXY(MotionEvent ev) {
		if (orientation == VERTICAL) {
			// Each axis is scaled to the other's size. Example in a 1080×1920 view: (108, 1728)
			// becomes (972, 192), and applying the swap again gives (108, 1728) back.
			ev.setLocation(ev.getY() / getHeight() * getWidth(), ev.getX() / getWidth() * getHeight());
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// The event is swapped back because, when it is not intercepted, the same MotionEvent goes
		// on to the children, which need the real coordinates.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
