/*
 * Starts an Alipay payment for OrderResultSuccessActivity. The server's order string goes to
 * PayTask on a new thread, and the result string is posted to the page's uiHandler as message 1. A
 * server error, bad JSON or a network failure sets the page's pending flag and shows a toast.
 */
package com.synoren.activity.order;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * act=alipayInfo: the order string is handed to the Alipay SDK off the main thread; its result
 * comes to the page's handler (message 1), which has the server verify it.
 */
class AlipayCallback extends OkHttpUtils.MyCallback {
	final OrderResultSuccessActivity activity;

	AlipayCallback(OrderResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 100) {
				activity.pending = true;
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			final String orderInfo = json.getString("data");
			// PayTask.pay blocks while the Alipay screen is up, so it must run off the main
			// thread; the true argument asks the SDK to show its loading indicator.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = new PayTask(activity).pay(orderInfo, true);
					// Message.obtain ties the message to uiHandler, so the result, as obj, is
					// handled on that handler's thread.
					activity.uiHandler.sendMessage(Message.obtain(activity.uiHandler, 1, result));
				}
			}).start();
		} catch (JSONException e) {
			// A malformed reply is handled like a network failure, reusing its pending flag and
			// toast.
			onError(null, e);
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		activity.pending = true;
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
