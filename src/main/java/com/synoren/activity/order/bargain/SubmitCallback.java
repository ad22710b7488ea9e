/*
 * Handles the submit reply. Code 100 opens the result page with the order number and goods id and
 * closes the order page. Any other code, a parse failure or a network error clears requesting so
 * that the button can send again.
 */
package com.synoren.activity.order.bargain;

import android.content.Intent;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.activity.order.OrderResultSuccessActivity;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** act=submitorderbargain: the order is made and its payment page opens; a refusal is told and the button works again. */
class SubmitCallback extends OkHttpUtils.MyCallback {
	final OrderActivity activity;

	SubmitCallback(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// requesting is left set on success because the page finishes right away.
			if (json.getInt("code") == 100) {
				JSONObject data = json.getJSONObject("data");
				Intent intent = new Intent(activity, OrderResultSuccessActivity.class);
				intent.putExtra("orderNo", data.getString("orderNo"));
				intent.putExtra("goodsId", data.getString("goodsId"));
				activity.startActivity(intent);
				activity.finish();
				return;
			}
			// Cleared before the refusal is handled, so the button works again after the login
			// prompt or the toast.
			activity.requesting = false;
			if (json.getInt("code") == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.session);
			} else {
				ToastUtils.show(activity, json.getString("data"));
			}
		} catch (JSONException e) {
			// A reply that cannot be parsed, including a code 100 reply missing orderNo or
			// goodsId, goes through onError, which clears requesting.
			onError(null, e);
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		activity.requesting = false;
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
