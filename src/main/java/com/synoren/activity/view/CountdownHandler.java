/*
 * Drives a once-per-second countdown on a TimeTextView. Each message 0 shows the remaining time,
 * subtracts 1000 ms and reposts itself a second later. When the view's running flag is off, the
 * view is hidden instead.
 */
package com.synoren.activity.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler {

	final TimeTextView textView;

	CountdownHandler(TimeTextView textView, Looper loop) {
		super(loop);
		this.textView = textView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (textView.running) {
				final long start = textView.remainingMillis;

				// Once the remaining time reaches zero or below, nothing is reposted, so the loop
				// stops and the last text stays shown.
				if (start > 0) {
					textView.setText(textView.formatDuration(start));
					textView.remainingMillis -= 1000;
					textView.handler.sendEmptyMessageDelayed(0, 1000);
				}
			} else {
				textView.setVisibility(View.GONE);
			}
			break;
		}
	}
}
