/*
 * Turns the WeChat prepay response into a PayReq and sends it through the activity's wxApi; a code
 * other than 100 shows the server's data text instead.
 */
package com.synoren.activity.order;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.util.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/** act=weixin: the prepay is handed to WeChat as its pay request; the order's state is checked when the page shows again. */
class WechatCallback extends OkHttpUtils.MyCallback {
	final OrderResultSuccessActivity activity;

	WechatCallback(OrderResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// pending is set first here and again in onError, so it is true after every outcome, even
		// a refusal.
		activity.pending = true;
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 100) {
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			PayReq req = new PayReq();
			req.appId = data.getString("appid");
			req.partnerId = data.getString("partnerid");
			req.prepayId = data.getString("prepayid");
			req.packageValue = data.getString("package");
			req.nonceStr = data.getString("noncestr");
			req.timeStamp = data.getString("timestamp");
			// sign uses optString, so a missing sign does not throw; the other fields use
			// getString, so a missing one throws and ends in onError.
			req.sign = data.optString("sign");
			activity.wxApi.sendReq(req);
		} catch (JSONException e) {
			onError(null, e);
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		activity.pending = true;
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
