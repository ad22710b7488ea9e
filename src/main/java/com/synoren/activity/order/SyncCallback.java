/*
 * Handles the payment verification response for the payment page; only code 100 counts as paid.
 */
package com.synoren.activity.order;

import android.content.Intent;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

import org.json.JSONException;
import org.json.JSONObject;

/** act=syncverify: a payment the server finds paid goes on to the paid page; any other to the failed one. */
class SyncCallback extends OkHttpUtils.MyCallback {
	final OrderResultSuccessActivity activity;

	SyncCallback(OrderResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			// An unreadable response falls out of the try and ends in onPayFailed, the same as any
			// code other than 100.
			if (new JSONObject(response).getInt("code") == 100) {
				// Only the paid path sends "orderReceiver", and it does so before opening the paid
				// page.
				activity.sendBroadcast(new Intent("orderReceiver"));
				activity.startActivity(new Intent(activity, OrderPayResultSuccessActivity.class));
				activity.finish();
				return;
			}
		} catch (JSONException e) {
		}
		activity.onPayFailed();
	}

	@Override
	public void onError(Call call, Exception e) {
		activity.onPayFailed();
	}
}
