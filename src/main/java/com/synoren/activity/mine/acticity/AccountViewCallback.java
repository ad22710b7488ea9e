/*
 * Proceeds only when msg is "2", and each field goes through JsonUtil.getDecryptedString before
 * use. The payout account is shown, and it is kept on the activity along with its name and
 * orderCheck. The WeChat status text decides whether the guide row stays clickable.
 */
package com.synoren.activity.mine.acticity;

import android.view.View;

import com.common.util.JsonUtil;
import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MineAccountActivity's act=view reply (msg "2", DES fields): the payout account and the WeChat
 * binding; an unbound WeChat leaves its guide row clickable.
 */
class AccountViewCallback extends OkHttpUtils.MyCallback {
	final MineAccountActivity activity;

	AccountViewCallback(MineAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (!"2".equals(json.getString("msg"))) {
				return;
			}
			activity.payAccount = JsonUtil.getDecryptedString(json, "alipayAccount");
			activity.payName = JsonUtil.getDecryptedString(json, "alipayName");
			activity.orderCheck = JsonUtil.getDecryptedString(json, "orderCheck");
			activity.zfbMsg.setText(activity.payAccount);
			String wx = JsonUtil.getDecryptedString(json, "wxStatus");
			activity.wxStatus.setText(wx);
			// An exact string match with the bound status text. Any other value, including an
			// empty one, counts as unbound, keeps the row clickable and shows wxGoImage.
			boolean bound = "已绑定".equals(wx);
			activity.wxGuideLayout.setClickable(!bound);
			activity.wxGoImage.setVisibility(bound ? View.GONE : View.VISIBLE);
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
	}
}
