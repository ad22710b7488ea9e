/*
 * Replaces NewsCenterActivity's message list with the first page of one message type.
 */
package com.synoren.activity.news;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * act=getmsg reply for one message type: its first page becomes the list.
 */
class MessageTypeCallback extends OkHttpUtils.MyCallback {
	final NewsCenterActivity activity;

	MessageTypeCallback(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			ArrayList rows = NewsPageCallback.rows(activity, response);
			if (rows != null) {
				// The list is always replaced, never appended. An error code leaves the current
				// rows, since rows() then returns null after its toast.
				activity.items.clear();
				activity.items.addAll(rows);
				activity.adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
	}
}
