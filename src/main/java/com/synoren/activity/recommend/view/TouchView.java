/*
 * Relative layout that the user drags around the screen. Raw move events reposition it through
 * translation, centred under the finger and clamped to the screen below the status bar. A gesture
 * detector, created on attach, receives every touch event. setOnFloatClickListener only stores the
 * listener in a package field.
 */
package com.synoren.activity.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.common.config.DisplayConfig;

public class TouchView extends RelativeLayout {
	private GestureDetector gestureDetector;
	float lastX;
	float lastY;
	float translateX;
	float translateY;
	float minX = 0;
	float maxX;
	float minY = 0;
	float maxY;

	OnFloatClickListener floatClickListener;

	public TouchView(Context context) {
		super(context);
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void moveTo(float x, float y) {

		// Centres the view on (x, y), then clamps it. For example, with screenWidth 1080, width
		// 200 and x 1050, translateX is 950, which is cut to maxX 880.
		translateX = x - (this.getMeasuredWidth() / 2);
		translateY = y - this.getMeasuredHeight() / 2;
		minY = DisplayConfig.getStatusBarHeight(this.getContext());

		maxX = DisplayConfig.screenWidth - getMeasuredWidth();

		maxY = DisplayConfig.screenHeight - getMeasuredHeight()
				+ minY;
		if (translateX < minX) {
			translateX = 0;
		}
		if (translateX > maxX) {
			translateX = maxX;
		}
		if (translateY < minY) {
			translateY = minY;
		}
		if (translateY > maxY) {
			translateY = maxY;
		}
		this.setTranslationX(translateX);
		this.setTranslationY(translateY);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		gestureDetector = new GestureDetector(getContext(), new TouchGestureListener(this));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		// Moves of under 2 pixels on both axes from the last applied position are ignored.
		// Returning true on every event keeps the later events of the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (Math.abs(event.getRawX() - lastX) < 2
					&& Math.abs(event.getRawY() - lastY) < 2) {
				return true;
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			moveTo(event.getRawX(), event.getRawY());

		}
		return true;
	}

	public void setOnFloatClickListener(OnFloatClickListener floatClickListener) {
		this.floatClickListener=floatClickListener;
	}
}
