/*
 * Parses the points reply for MineScoreActivity. Unlike the callbacks that check an integer code,
 * it checks the string msg. On "2" it shows the income and outcome totals and rebuilds scoreList
 * with one row per record. It then shows or hides the no-records text.
 */
package com.synoren.activity.mine.acticity;

import android.view.View;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.utils.AddressErrorUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * api act=hyhdetail reply for MineScoreActivity (msg "2"): the points earned and spent, and each
 * record; "-10" asks to log in again.
 */
class ScoreDetailCallback extends OkHttpUtils.MyCallback {
	final MineScoreActivity activity;

	ScoreDetailCallback(MineScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String msg = json.getString("msg");
			if ("-10".equals(msg)) {
				AddressErrorUtils.handleError(activity, "-10", activity.userInfoHelper);
				return;
			} else if (!"2".equals(msg)) {
				// Any other msg is dropped without a message, so the old totals and list stay.
				return;
			}
			activity.incomeTv.setText(json.getString("income"));
			activity.outcomeTv.setText(json.getString("outcome"));
			JSONArray data = json.getJSONArray("data");
			// The list is cleared only after a "2" reply, so every good reply replaces the records
			// rather than adding to them.
			activity.scoreList.clear();
			for (int i = 0; i < data.length(); i++) {
				JSONObject record = data.getJSONObject(i);
				HashMap row = new HashMap();
				row.put("name", record.getString("name"));
				// num is stored as an Integer while the other fields are strings, so the adapter
				// must read it as a number.
				row.put("num", record.getInt("num"));
				row.put("time", record.getString("time"));
				activity.scoreList.add(row);
			}
			activity.noScoreTv.setVisibility(activity.scoreList.isEmpty() ? View.VISIBLE : View.GONE);
			activity.scoreAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	/**
	 * Network failures leave the screen unchanged and show no message.
	 */
	@Override
	public void onError(Call call, Exception e) {
	}
}
