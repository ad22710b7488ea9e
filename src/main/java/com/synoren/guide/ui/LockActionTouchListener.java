/*
 * Drags the touched view with the finger and decides on release whether it landed on the exec or
 * the unlock target. A press records the start point and the original bounds, and turns off the
 * pager's interception. Moves shift the view's bounds by the finger delta and count the moves.
 * Release records the end point, turns interception back on, dispatches an action if one applies,
 * and snaps the view back to its original bounds.
 */
package com.synoren.guide.ui;

import android.view.MotionEvent;
import android.view.View;

class LockActionTouchListener implements View.OnTouchListener {
	private float downX;
	private float downY;
	private int originLeft;
	private int originTop;
	private int originWidth;
	private int originHeight;
	final LockAction owner;

	LockActionTouchListener(LockAction owner) {
		this.owner=owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			// 手指按在View上的事件
			case MotionEvent.ACTION_DOWN:
				if (owner.viewPager != null) {
					owner.viewPager.setLockActionEffect(true);
				}

				// Local coordinates are kept for computing move deltas; the raw ones are stored on
				// the owner for reporting.
				downX = event.getX();
				downY = event.getY();
				owner.startX = (int) event.getRawX();
				owner.startY = (int) event.getRawY();
				originLeft = v.getLeft();
				originTop = v.getTop();
				originWidth = v.getWidth();
				originHeight = v.getHeight();
				v.setSelected(true);
				break;
			// 手指在View上移动的事件
			case MotionEvent.ACTION_MOVE:
				// getX is relative to the view, which itself moves. Each delta is therefore
				// measured from the current position, and the view follows the finger step by
				// step.
				int moveY = (int) (event.getY() - downY);
				int moveX = (int) (event.getX() - downX);
				int endY = v.getTop() + moveY;
				int endX = v.getLeft() + moveX;
				v.setTop(endY);
				v.setLeft(endX);
				// Bottom and right are recomputed from the stored size so the view keeps its
				// dimensions while it moves.
				v.setBottom(v.getTop() + originHeight);
				v.setRight(v.getLeft() + originWidth);
				// The counter saturates at Integer.MAX_VALUE instead of wrapping to a negative
				// value.
				if (owner.moveCount < Integer.MAX_VALUE) {
					owner.moveCount++;
				} else {
					owner.moveCount = Integer.MAX_VALUE;
				}
				break;
			// 手指离开View的事件
			case MotionEvent.ACTION_UP:
				owner.endX = (int) event.getRawX();
				owner.endY = (int) event.getRawY();
				if (owner.viewPager != null) {
					owner.viewPager.setLockActionEffect(false);
				}

				int a = Math.abs(originTop - v.getTop());
				// Only a drag that moved vertically by less than half the view's height can
				// trigger an action.
				if (a < originHeight / 2) {
					owner.log("right:" + owner.actionView.getRight());
					owner.log("width:" + owner.actionView.getWidth());
					owner.log("left:" + v.getLeft());
					// Exec needs hasLeft and the handle's left edge past the exec target's
					// midpoint. For example, with a target right edge of 200 and a width of 100,
					// the midpoint is 150, so a left edge at 140 triggers exec.
					if (owner.execView.getRight() - owner.execView.getWidth() / 2 > v.getLeft() && owner.hasLeft) {
						owner.log("Exec");
						owner.dispatchAction(ActionType.Exec);
						v.setSelected(false);
						v.setTop(originTop);
						v.setLeft(originLeft);
						v.setBottom(v.getTop() + originHeight);
						v.setRight(v.getLeft() + originWidth);

						// This break skips the default branch, so the page callback is not
						// notified and the method returns true.
						break;
					} else if (owner.unlockView.getLeft() + owner.unlockView.getWidth() / 2 < v.getRight()) {
						owner.dispatchAction(ActionType.Unlock);
						owner.log("Unlock");
						v.setSelected(false);
						v.setTop(originTop);
						v.setLeft(originLeft);
						v.setBottom(v.getTop() + originHeight);
						v.setRight(v.getLeft() + originWidth);
						break;
					}
				} else {
					a = Math.abs(originLeft - v.getLeft());
					if (a < originWidth / 2) {
					}
				}
				v.setSelected(false);
				v.setTop(originTop);
				v.setLeft(originLeft);
				v.setBottom(v.getTop() + originHeight);
				v.setRight(v.getLeft() + originWidth);
				// no action triggered: fall through and pass the event on
			default:
				if (owner.callBack != null) {
					owner.callBack.onStateChanged(event.getAction());
				}
				return false;
		}
		return true;
	}
}
