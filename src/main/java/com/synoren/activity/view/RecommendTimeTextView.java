/*
 * A three-box countdown clock. setCountdown stores the remaining milliseconds and starts the
 * main-thread handler, which repaints hours, minutes and seconds through setText and reschedules
 * itself every second until the remainder goes negative. setText also notifies a registered
 * TimeCallback when the display reaches zero, passing the state given to setCountdown. That same
 * state picks one background drawable for all three boxes. Detaching from the window removes
 * pending ticks, so the loop stops.
 */
package com.synoren.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoren.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecommendTimeTextView extends LinearLayout {
	SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
	long remainingMillis;
	TextView hourView, minuteView, secondView;
	int state;
	boolean running = true;
	private TimeCallback callBack;
	@SuppressLint("NewApi")
	Handler handler = new Handler(Looper.getMainLooper()) {
		// Each tick shows the current remainder before subtracting 1000. A 3000 ms countdown
		// therefore displays 03, 02, 01 and 00 seconds, and stops on the next tick once the value
		// is -1000.
		public void handleMessage(Message msg) {
			if (remainingMillis < 0) {
				// 倒计时结束
			} else {
				setText(remainingMillis);
				remainingMillis = remainingMillis - 1000;
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	public RecommendTimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecommendTimeTextView(Context context) {
		super(context);
	}

	/**
	 * Inflates recommend_time into this layout and keeps its three digit views, which setCountdown
	 * and setText write to.
	 */
	public RecommendTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.recommend_time, this, true);
		hourView = (TextView) findViewById(R.id.timehour);
		minuteView = (TextView) findViewById(R.id.timemin);
		secondView = (TextView) findViewById(R.id.timesec);
	}

	@SuppressLint("NewApi")
	public void setCountdown(long starttime, long endtime, int state) {
		this.state = state;
		remainingMillis = starttime - endtime;
		Calendar time1 = Calendar.getInstance();
		time1.setTimeInMillis(endtime);
		Calendar time2 = Calendar.getInstance();
		time2.setTimeInMillis(endtime);

		if (remainingMillis > 0) {
			// Removing queued ticks before sending a new one keeps a repeated call from running
			// two loops, each subtracting 1000 per second.
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		} else {
			// A remainder of zero or less shows zeros without starting the handler, so onTimeUp is
			// not called on this path.
			hourView.setText("00");
			minuteView.setText("00");
			secondView.setText("00");
		}
		// States 2 and 4 share the orange shape; any other value leaves the current backgrounds
		// unchanged.
		if (state == 1) {
			hourView.setBackgroundResource(R.drawable.recommend_shape_black);
			minuteView.setBackgroundResource(R.drawable.recommend_shape_black);
			secondView.setBackgroundResource(R.drawable.recommend_shape_black);
		} else if (state == 2) {
			hourView.setBackgroundResource(R.drawable.recommend_shape_orange);
			minuteView.setBackgroundResource(R.drawable.recommend_shape_orange);
			secondView.setBackgroundResource(R.drawable.recommend_shape_orange);
		} else if (state == 3) {
			hourView.setBackgroundResource(R.drawable.recommend_shape_grey);
			minuteView.setBackgroundResource(R.drawable.recommend_shape_grey);
			secondView.setBackgroundResource(R.drawable.recommend_shape_grey);
		} else if (state == 4) {
			hourView.setBackgroundResource(R.drawable.recommend_shape_orange);
			minuteView.setBackgroundResource(R.drawable.recommend_shape_orange);
			secondView.setBackgroundResource(R.drawable.recommend_shape_orange);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending tick so the handler stops rescheduling once the view leaves the
		// window.
		handler.removeMessages(0);
	}

	public void setCallBack(TimeCallback callBack) {
		this.callBack = callBack;
	}

	/**
	 * Integer division truncates to whole seconds: 3725400 ms becomes 3725 s, giving h=1, m=2,
	 * s=5, shown as "01", "02", "05". Hours are not wrapped at 24, so 100 hours or more print
	 * three digits.
	 */
	public void setText(long getCur) {
		getCur = getCur / 1000;
		int s = (int) (getCur % 60);
		int m = (int) (getCur / 60 % 60);
		int h = (int) (getCur / 3600);

		// Fires on the tick whose remainder is 0 to 999 ms, since all three parts are then zero.
		if (s == 0 && m == 0 && h == 0 && this.callBack != null) {
			this.callBack.onTimeUp(state);
		}
		new StringBuilder().append((h < 10 ? "0" + h : h)).append("时").append((m < 10 ? "0" + m : m)).append("分")
				.append((s < 10 ? "0" + s : s)).append("秒").toString();
		hourView.setText(h < 10 ? "0" + h : h + "");
		minuteView.setText((m < 10 ? "0" + m : m) + "");
		secondView.setText((s < 10 ? "0" + s : s) + "");
	}

}
