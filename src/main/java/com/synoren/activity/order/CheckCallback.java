/*
 * Handles the order check response for the payment page; only code 100 with a data status above 0
 * opens the paid page and closes this one.
 */
package com.synoren.activity.order;

import android.content.Intent;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

import org.json.JSONException;
import org.json.JSONObject;

/** act=ordercheck when the payment page shows again: a paid order goes on to the paid page. */
class CheckCallback extends OkHttpUtils.MyCallback {
	final OrderResultSuccessActivity activity;

	CheckCallback(OrderResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// isFinishing skips the switch when the page is already closing.
			if (json.getInt("code") == 100 && json.getJSONObject("data").getInt("status") > 0 && !activity.isFinishing()) {
				activity.startActivity(new Intent(activity, OrderPayResultSuccessActivity.class));
				activity.finish();
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Network errors are ignored like unreadable responses, so the page stays as it is until the
	 * next check.
	 */
	@Override
	public void onError(Call call, Exception e) {
	}
}
