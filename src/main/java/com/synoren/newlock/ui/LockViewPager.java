/*
 * Page view that gives up touch handling while a LockAction drag is in progress, and otherwise
 * intercepts only mostly horizontal swipes so that vertical gestures reach its children.
 */
package com.synoren.newlock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.common.config.DisplayConfig;
import com.synoren.newlock.base.BaseViewPager;

public class LockViewPager extends BaseViewPager {

	boolean effectEnabled = false;
	private float downRawX; // 当DOWN事件发生时,X坐标刻度
	private float downRawY; // 当DOWN事件发生时,Y坐标刻度
	private boolean dragging = false;
	private int countMove = 0;

	public LockViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getCountMove() {
		return countMove;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// While setLockActionEffect(true) holds, nothing is intercepted and onTouchEvent returns
		// false.
		if (!effectEnabled) {

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 记录位置,准备判断是否左右拖拽
				downRawX = ev.getRawX();
				downRawY = ev.getRawY();
				dragging = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (countMove < Integer.MAX_VALUE) {
					countMove++;
				} else {
					countMove = Integer.MAX_VALUE;
				}
				// 手指移动时,检测是否左右拖拽
				int moveTorlence = DisplayConfig
						.dpToPx(getContext(), 5);// 移动最小值
				float yDistance = Math.abs(downRawY - ev.getRawY());
				float xDistance = Math.abs(downRawX - ev.getRawX());
				if (xDistance > moveTorlence || yDistance > moveTorlence) {
					// |dy/dx| 超过阈值时判断为竖滑(不拦截)
					if ((yDistance / xDistance) > 0.58f) {
						dragging = false;
					}
					return dragging;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Clears the gesture state; the next DOWN records a fresh origin.
				dragging = false;
				downRawX = 0;
				downRawY = 0;
				break;
			}
			ret = super.onInterceptTouchEvent(ev);
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (effectEnabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public void setLockActionEffect(boolean input) {
		effectEnabled = input;
	}

}
