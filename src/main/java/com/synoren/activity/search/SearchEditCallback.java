/*
 * Parses the searchedit reply for SearchHistoryActivity and refills historyList and hotList in
 * place, one ClassifyItemBean per word with the word as both id and name. Then it asks the
 * activity to render both rows and redraw historyAdapter.
 */
package com.synoren.activity.search;

import com.common.util.OkHttpUtils;
import com.common.util.models.ClassifyItemBean;
import com.squareup.okhttp.Call;
import com.synoren.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * act=searchedit reply: the account's past words and the hot words, each shown as a row of words.
 */
class SearchEditCallback extends OkHttpUtils.MyCallback {
	final SearchHistoryActivity activity;

	SearchEditCallback(SearchHistoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clears first, so an empty array leaves that row empty.
	 */
	private static void words(JSONArray words, ArrayList into) throws JSONException {
		into.clear();
		for (int i = 0; i < words.length(); i++) {
			into.add(new ClassifyItemBean(words.getString(i), words.getString(i)));
		}
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 100) {
				// On a code other than 100, data holds a message that is shown as a toast, and the
				// lists stay as they were.
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			words(json.getJSONObject("data").getJSONArray("history"), activity.historyList);
			// If history parses but hot is missing, the JSONException is swallowed and nothing is
			// rendered.
			words(json.getJSONObject("data").getJSONArray("hot"), activity.hotList);
			activity.renderHistory(activity.historyList);
			activity.renderHot(activity.hotList);
			activity.historyAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
	}
}
