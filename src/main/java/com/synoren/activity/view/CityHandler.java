/*
 * Turns message 1 into onLoadFinished(true) on the picker's selectingListener. It ignores other
 * codes, and does nothing when no listener is set.
 */
package com.synoren.activity.view;

import android.os.Handler;
import android.os.Message;

/** Tells the picker's listener that a wheel settled. */
class CityHandler extends Handler {
	final CityPicker picker;

	CityHandler(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && picker.selectingListener != null) {
			picker.selectingListener.onLoadFinished(true);
		}
	}
}
