/*
 * Shows the server's data text on every parsed reply. Only on code 100 does it empty the
 * activity's history list and render it again.
 */
package com.synoren.activity.search;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * act=delusl reply: the account's past words are gone, and so is their row.
 */
class DeleteHistoryCallback extends OkHttpUtils.MyCallback {
	final SearchHistoryActivity activity;

	DeleteHistoryCallback(SearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			ToastUtils.show(activity, json.getString("data"));
			if (json.getInt("code") == 100) {
				// The same list object is cleared and passed back, so renderHistory receives an
				// empty list.
				activity.historyList.clear();
				activity.renderHistory(activity.historyList);
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
