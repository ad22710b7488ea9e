/*
 * Parses a page of messages and applies it to NewsCenterActivity. Its static rows helper is shared
 * with MessageListCallback and MessageTypeCallback. rows turns data.list into maps of six string
 * fields, or toasts the server's text and returns null when code is not 100.
 */
package com.synoren.activity.news;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * act=getmsg msgtype=-2 reply: a page of the account's messages, added on load more or replacing
 * the list.
 */
class NewsPageCallback extends OkHttpUtils.MyCallback {
	final NewsCenterActivity activity;
	/**
	 * Set by the caller for each request: true appends to the shown messages, false replaces them.
	 */
	final boolean loadMore;

	NewsPageCallback(NewsCenterActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	/** The messages of a reply's data.list, or null with the server's words toasted. */
	static ArrayList rows(android.content.Context context, String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		// A non-100 reply yields null, so callers can tell an error from an empty page, which
		// yields an empty list.
		if (json.getInt("code") != 100) {
			ToastUtils.show(context, json.getString("data"));
			return null;
		}
		JSONArray list = json.getJSONObject("data").getJSONArray("list");
		ArrayList rows = new ArrayList();
		for (int i = 0; i < list.length(); i++) {
			JSONObject message = list.getJSONObject(i);
			HashMap row = new HashMap();
			// Every field is read with getString, so numbers come back as text. A missing key
			// throws JSONException, and the caller's catch then drops the whole page.
			for (String key : new String[] {"id", "msgtype", "title", "content", "time", "isread"}) {
				row.put(key, message.getString(key));
			}
			rows.add(row);
		}
		return rows;
	}

	@Override
	public void onResponse(String response) {
		// The refresh ends before parsing, so the header or footer closes even when the reply
		// carries an error.
		activity.onRefreshComplete();
		try {
			ArrayList rows = rows(activity, response);
			if (rows != null) {
				if (!loadMore) {
					activity.items.clear();
				}
				activity.items.addAll(rows);
				activity.adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		// On a network failure the shown rows stay; only the refresh state ends, through
		// stopRefresh.
		activity.stopRefresh();
	}
}
