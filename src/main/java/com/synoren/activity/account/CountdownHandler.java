/*
 * Drives a once-per-second countdown on the login screen's send button. Each message 1 lowers the
 * shared countdownSeconds, shows the seconds left, and reposts itself. When the count reaches
 * zero, the button is tappable again.
 */
package com.synoren.activity.account;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler{

	final LoginActivity activity;

	CountdownHandler(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Worked example: SendCodeHandler sets the count to 60, so the first tick shows 59秒.
			// The tick that takes it from 1 to 0 takes the else branch and restores "点击发送".
			activity.countdownSeconds--;
			if (activity.countdownSeconds > 0) {
				activity.sendCodeButton.setClickable(false);
				activity.sendCodeButton.setText(activity.countdownSeconds + "秒");
				Message message = activity.handler.obtainMessage(1);
				activity.handler.sendMessageDelayed(message, 1000);
			} else {
				activity.sendCodeButton.setText("点击发送");
				activity.sendCodeButton.setClickable(true);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
