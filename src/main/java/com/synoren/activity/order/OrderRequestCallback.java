/*
 * Receives the order response and writes it into OrderActivity: the server's values replace the
 * activity's choices, so the next request and the submit send what is shown. onResponse checks the
 * code and hands data to show. payType is also called from the Alipay and WeChat click listeners
 * to redraw the payment marks.
 */
package com.synoren.activity.order;

import android.graphics.Paint;
import android.view.View;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * act=order: the order page shows the goods, the address (or the row to add one), the coupons,
 * the balance, the payment and the sums the server works out, and keeps what it chose; -10 asks to
 * log in again, other refusals are told.
 */
class OrderRequestCallback extends OkHttpUtils.MyCallback {
	final OrderActivity activity;

	OrderRequestCallback(OrderActivity activity) {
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
			show(json.getJSONObject("data"));
		} catch (JSONException e) {
			onError(null, e);
		}
	}

	private void show(JSONObject data) throws JSONException {
		OrderActivity a = activity;
		// The address is optional: without it addressId becomes 0, the address row hides, the add
		// row shows, and OrderCountClickListener refuses to submit.
		JSONObject address = data.optJSONObject("address");
		a.addressId = address == null ? 0 : address.getInt("useraddressid");
		a.userInfoLayout.setVisibility(address == null ? View.GONE : View.VISIBLE);
		a.addAddressLayout.setVisibility(address == null ? View.VISIBLE : View.GONE);
		if (address != null) {
			a.namePhoneText.setText(address.getString("name") + "  " + address.getString("userphone"));
			a.addressText.setText(address.getString("province") + address.getString("city") + address.getString("county")
					+ address.getString("address"));
		}
		// Both rows get a listener on every response, so whichever one is visible opens the
		// picker.
		a.userInfoLayout.setOnClickListener(new OrderAddressClickListener(a));
		a.addAddressLayout.setOnClickListener(new OrderAddressClickListener(a));

		// specsId and count come back from the server and overwrite the values
		// OrderCountButtonListener passed in.
		a.specsId = data.getInt("specsId");
		a.count = data.getInt("count");
		a.salePriceValue = data.getDouble("price");
		a.marketPriceValue = data.getDouble("oldPrice");
		a.itemTitleText.setText(data.getString("name"));
		a.salePriceText.setText("¥" + data.getString("price"));
		a.marketPriceText.setText("¥" + data.getString("oldPrice"));
		a.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		a.specsText.setText(data.getString("specName"));
		a.countText.setText("x" + a.count);
		Picasso.with(a).load(data.getString("pic")).placeholder(R.mipmap.order_default).error(R.mipmap.order_default)
				.into(a.itemImage);
		a.goodsMoneyText.setText("¥" + data.getString("goodsMoney"));

		// The server's couponId replaces the requested one, so asking for 1 leaves the real coupon
		// id here; 0 shows "不使用".
		a.couponId = data.getInt("couponId");
		a.couponValue = data.getDouble("couponMoney");
		int coupons = data.getInt("couponCount");
		a.couponCountText.setText(coupons + "张可用");
		// The hint under the coupon row shows only when the count of usable coupons is 0.
		a.couponMsgText.setVisibility(coupons == 0 ? View.VISIBLE : View.GONE);
		a.couponMoneyText.setText(a.couponId == 0 ? "不使用" : "-¥" + data.getString("couponMoney"));

		a.yqhCheck = data.getInt("yqhCheck");
		a.yqhNeedValue = data.getInt("yqhNeed");
		a.yqhMoneyText.setText("可用积分" + data.getInt("yqhScore") + "，可抵¥" + data.getString("yqhMoney"));
		a.yqhCheckBox.setImageResource(a.yqhCheck == 1 ? R.mipmap.address_has_choose : R.mipmap.address_ready_choose);
		// The points cost row, the points payment row and their lines show only while yqhCheck is
		// 1.
		int used = a.yqhCheck == 1 ? View.VISIBLE : View.GONE;
		a.yqhNeedLayout.setVisibility(used);
		a.yqhNeedLine.setVisibility(used);
		a.yqhPayLayout.setVisibility(used);
		a.yqhLine.setVisibility(used);
		a.yqhNeedScoreText.setText(data.getInt("yqhNeed") + "积分");
		a.yqhPayText.setText("-¥" + data.getString("yqhPay"));

		// The server's payType replaces the one sent in the request, and payType(a) marks it.
		a.payType = data.getString("payType");
		payType(a);
		a.commentText.setText(a.comment);
		a.payTotal = data.getDouble("total");
		// payTotal and totalMoney both take the server total; neither is computed here.
		a.totalMoney = a.payTotal;
		a.totalText.setText("¥" + data.getString("total"));
	}

	/** Marks the payment chosen: Alipay or WeChat pay. */
	static void payType(OrderActivity a) {
		// Only "alipay" and "weixin" get a mark; any other value leaves both unmarked.
		a.alipayCheck.setImageResource("alipay".equals(a.payType) ? R.mipmap.address_has_choose : R.mipmap.address_ready_choose);
		a.wechatCheck.setImageResource("weixin".equals(a.payType) ? R.mipmap.address_has_choose : R.mipmap.address_ready_choose);
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
