/*
 * Takes Alipay's result message, stores it as resultInfo on the payment page and starts
 * verification with syncVerify; messages whose what is not 1 are ignored.
 */
package com.synoren.activity.order;

import android.os.Handler;
import android.os.Message;

/** The Alipay SDK's result (message 1): kept, and sent to the server to verify (act=syncverify). */
class SuccessHandler extends Handler {
	final OrderResultSuccessActivity activity;

	SuccessHandler(OrderResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.resultInfo = (String) msg.obj;
			activity.syncVerify(activity.resultInfo);
		}
	}
}
