/*
 * Fills the payment page from the order detail response: -10 goes to AddressErrorUtils with the
 * activity's session, other codes than 100 show the server's data text, and 100 writes the amount,
 * time, order number, tip and payment method into the page's views.
 */
package com.synoren.activity.order;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** act=orderdetail for the payment page: the sum to pay, the time, the order number and the payment. */
class DetailCallback extends OkHttpUtils.MyCallback {
	final OrderResultSuccessActivity activity;

	DetailCallback(OrderResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.session);
				return;
			} else if (json.getInt("code") != 100) {
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			activity.orderAmountText.setText("¥" + data.getString("price"));
			activity.payTimeText.setText(data.getString("createAt"));
			activity.orderNoText.setText(data.getString("orderNo"));
			// Status "0" means unpaid and asks for payment; every other status shows the paid tip.
			activity.tipsText.setText("0".equals(data.getString("status")) ? "订单已提交，请尽快付款" : "订单已付款");
			String payType = data.getString("payType");
			// The raw payType is kept as the view's tag so PayClickListener can choose WeChat pay
			// or Alipay without parsing the label.
			activity.payTypeText.setTag(payType);
			activity.payTypeText.setText("weixin".equals(payType) ? "微信支付" : "支付宝");
		} catch (JSONException e) {
			// A missing or mistyped field lands here and is shown as the generic network failure
			// toast.
			onError(null, e);
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
