/*
 * Parses the message-type summary reply into maps for HeaderAdapter. On code 100 it clears the
 * adapter's types, refills them from the data array, then notifies the adapter.
 */
package com.synoren.activity.news;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * act=getmsg msgtype=-1 reply: each message type's name, latest title and unread count, the rows
 * above the message list.
 */
class MessageCountCallback extends OkHttpUtils.MyCallback {
	final NewsCenterActivity activity;

	MessageCountCallback(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Any other code leaves the header rows as they were.
			if (json.getInt("code") != 100) {
				return;
			}
			JSONArray types = json.getJSONArray("data");
			// Clearing first makes each reload replace the types rather than append duplicates.
			activity.headerAdapter.types.clear();
			for (int i = 0; i < types.length(); i++) {
				JSONObject type = types.getJSONObject(i);
				HashMap row = new HashMap();
				row.put("msgtype", type.getString("msgtype"));
				row.put("name", type.getString("name"));
				row.put("title", type.getString("title"));
				// unread is kept as an Integer, which HeaderAdapter unboxes for its badge; the
				// other fields are stored as strings.
				row.put("unread", type.getInt("unread"));
				activity.headerAdapter.types.add(row);
			}
			activity.headerAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
	}
}
