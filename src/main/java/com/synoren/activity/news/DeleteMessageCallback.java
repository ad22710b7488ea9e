/*
 * Handles the reply after a NewsListActivity message is marked read. Code 100 reruns the
 * activity's init steps to fetch the list again; any other code toasts the server's data text.
 */
package com.synoren.activity.news;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * act=getmsg umsgid reply for a row of NewsListActivity: the message is read; the list of unread
 * messages loads again without it.
 */
class DeleteMessageCallback extends OkHttpUtils.MyCallback {
	final NewsListActivity activity;

	DeleteMessageCallback(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Only code 100 reloads. A reply that is not JSON or lacks these fields is dropped
			// with no message.
			if (json.getInt("code") == 100) {
				activity.runInitSteps();
			} else {
				ToastUtils.show(activity, json.getString("data"));
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
	}
}
