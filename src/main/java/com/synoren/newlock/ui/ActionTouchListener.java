/*
 * Moves the LockAction handle with the finger and, on release, picks exec, unlock or home from
 * where the handle ended and calls owner.handleAction; otherwise it snaps the handle back. It
 * records the owner's raw start and end points and its move count. It also holds the owner's pager
 * in lock-action mode while the finger is down.
 */
package com.synoren.newlock.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ActionTouchListener implements View.OnTouchListener {
	private float downX;
	private float downY;
	final LockAction owner;
	private int startLeft;
	private int startTop;
	private int viewHeight;
	private int viewWidth;

	ActionTouchListener(LockAction owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		int action = event.getAction();
		switch (action) {
		// Pager interception is turned off first, so the swipe reaches this view instead of
		// flipping pages.
		case MotionEvent.ACTION_DOWN:
			if (owner.viewPager != null) {
				owner.viewPager.setLockActionEffect(true);
			}
			downX = event.getX();
			downY = event.getY();

			owner.countStartX = (int) event.getRawX();
			owner.countStartY = (int) event.getRawY();

			startLeft = v.getLeft();
			startTop = v.getTop();

			viewWidth = v.getWidth();
			viewHeight = v.getHeight();

			v.setSelected(true);

			owner.pigView.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP: {
			owner.pigView.setVisibility(View.INVISIBLE);
			owner.countEndX = (int) event.getRawX();
			owner.countEndY = (int) event.getRawY();

			if (owner.viewPager != null) {
				owner.viewPager.setLockActionEffect(false);
			}

			// A mostly horizontal drag has a vertical shift under half the handle height. Exec
			// wins when the handle's left edge passed exec's centre and hasLeft is set; otherwise
			// unlock wins when its right edge passed unlock's centre.
			if (Math.abs(startTop - v.getTop()) < (viewHeight / 2)) {
				owner.log("right:" + owner.actionView.getRight());
				owner.log("width:" + owner.actionView.getWidth());
				owner.log("left:" + v.getLeft());

				if ((owner.execView.getRight() - (owner.execView.getWidth() / 2)) > v
						.getLeft() && owner.hasLeft) {
					owner.handleAction(ActionKind.Exec);
					break;
				} else if ((owner.unlockView.getLeft() + (owner.unlockView
						.getWidth() / 2)) < v.getRight()) {
					owner.handleAction(ActionKind.Unlock);
					break;
				}
			} else if (Math.abs(startLeft - v.getLeft()) < (viewWidth / 2)
					&& Math.abs(owner.pigView.getTop() - v.getTop()) < (owner.pigView
							.getHeight() / 2)) {
				// Reached when the drag was mostly vertical, moved less than half the handle width
				// sideways, and ended with its top within half the pig view's height of the pig
				// view's top.
				owner.handleAction(ActionKind.Home);
				break;
			}
			// 未触发任何动作时复位,并且不消费该事件
			v.setSelected(false);
			v.setTop(startTop);
			v.setLeft(startLeft);
			v.setBottom(v.getTop() + viewHeight);
			v.setRight(v.getLeft() + viewWidth);
			ret = false;
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// getX is measured relative to the view that is itself being moved, so the difference
			// from downX is only the travel since the last reposition.
			v.setTop(v.getTop() + (int) (event.getY() - downY));
			v.setLeft(v.getLeft() + (int) (event.getX() - downX));
			v.setBottom(v.getTop() + viewHeight);
			v.setRight(v.getLeft() + viewWidth);
			if (owner.countMove < Integer.MAX_VALUE) {
				owner.countMove++;
			} else {
				owner.countMove = Integer.MAX_VALUE;
			}
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}
}
