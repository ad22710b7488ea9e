/*
 * Pager that never handles touches itself and stays out of the way while a LockAction handle is
 * being dragged, by means of a flag that LockActionTouchListener toggles.
 */
package com.synoren.guide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.synoren.newlock.base.BaseViewPager;

public class LockViewPager extends BaseViewPager {
	private float rawY;
	private float rawX;

	public int getCountMove() {
		return moveCount;
	}

	public LockViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	boolean lockActionEffect = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the flag is on, no event is intercepted, so the handle keeps the whole gesture.
		if (lockActionEffect) {
			return false;
		}
		switch (ev.getAction()) {
			// Down, up and cancel record the touch position and the touching flag before handing
			// the event to the superclass.
			case MotionEvent.ACTION_DOWN:
				rawX = ev.getRawX();
				rawY = ev.getRawY();
				touching = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				rawX = rawY = 0;
				break;
			// Moves are never intercepted, so this pager cannot take a drag away from its
			// children.
			case MotionEvent.ACTION_MOVE:
				return false;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Declining every event means this view's own touch handling never pages.
		return false;
	}

	private int moveCount = 0;

	public void setLockActionEffect(boolean lockActionEffect) {
		this.lockActionEffect = lockActionEffect;
	}

	private boolean touching = false;
}
