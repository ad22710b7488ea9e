/*
 * Reply handler for a collect request; collectPending is cleared whether the request succeeds or
 * fails.
 */
package com.synoren.activity.recommend;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * act=collect reply: the goods is now collected (data 1) or not (0).
 */
class CollectCallback extends OkHttpUtils.MyCallback {
	final RecommendGoodsActivity activity;

	CollectCallback(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.collectPending = false;
		try {
			JSONObject json = new JSONObject(response);
			// Any code other than 100 shows the data text and leaves collectState unchanged.
			if (json.getInt("code") != 100) {
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			ToastUtils.show(activity, json.getString("message"));
			activity.collectState = json.getInt("data");
			// The state goes as the message's what, which CollectHandler reads as collected only
			// for 1.
			activity.collectHandler.sendEmptyMessage(activity.collectState);
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		activity.collectPending = false;
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
