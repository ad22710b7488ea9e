/*
 * Copies the order detail response into OrderDetailActivity's fields and then calls showDetail, so
 * showDetail only runs once every field is set; -10 goes to AddressErrorUtils with userStore and
 * other codes than 100 show the server's data text.
 */
package com.synoren.activity.order;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** act=orderdetail: the order's status, goods, sums, address and times, shown by showDetail. */
class DetailResponseCallback extends OkHttpUtils.MyCallback {
	final OrderDetailActivity activity;

	DetailResponseCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.userStore);
				return;
			} else if (json.getInt("code") != 100) {
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			JSONObject d = json.getJSONObject("data");
			// Every field is read with getString, so one missing key throws before showDetail and
			// leaves the fields assigned before it already overwritten.
			OrderDetailActivity a = activity;
			a.status = d.getString("status");
			a.picUrl = d.getString("picUrl");
			a.name = d.getString("name");
			a.money = d.getString("money");
			a.oldMoney = d.getString("oldMoney");
			a.spec = d.getString("spec");
			a.num = d.getString("num");
			a.yqMoney = d.getString("yqMoney");
			a.couponMoney = d.getString("couponMoney");
			a.price = d.getString("price");
			a.remark = d.getString("remark");
			a.userName = d.getString("userName");
			a.userPhone = d.getString("userPhone");
			a.province = d.getString("province");
			a.city = d.getString("city");
			a.district = d.getString("district");
			a.street = d.getString("street");
			// The order number goes into the field named orderNoText, as a string.
			a.orderNoText = d.getString("orderNo");
			a.payAt = d.getString("payAt");
			a.createAt = d.getString("createAt");
			a.showDetail();
		} catch (JSONException e) {
			// Parse failures show the network failure toast rather than a server message.
			onError(null, e);
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
