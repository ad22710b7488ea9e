/*
 * Parses the bargain order reply. Code -10 sends the user to log in again, and any other code but
 * 100 shows the server's message. On 100, show() writes the address, goods, coupon, balance,
 * payment and totals into the order page's fields and views. Later actions read those fields,
 * including the submit button and the coupon and balance toggles. Those actions ask for this reply
 * again, so each reply replaces what the page held.
 */
package com.synoren.activity.order.bargain;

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
 * act=orderbargain: the bargain order page shows the goods at the bargain price, the address (or
 * the row to add one), the payment and the sums, and keeps what the server chose; -10 asks to log
 * in again, other refusals are told.
 */
class BargainCallback extends OkHttpUtils.MyCallback {
	final OrderActivity activity;

	BargainCallback(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Code is read twice; -10 is checked first so it never reaches the generic refusal
			// toast.
			if (json.getInt("code") == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.session);
				return;
			} else if (json.getInt("code") != 100) {
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			show(json.getJSONObject("data"));
		} catch (JSONException e) {
			// A reply that cannot be parsed, or that lacks a needed key, gets the same toast as a
			// network failure.
			onError(null, e);
		}
	}

	private void show(JSONObject data) throws JSONException {
		OrderActivity a = activity;
		JSONObject address = data.optJSONObject("address");
		// 0 marks "no address", which the submit button checks before it sends.
		a.addressId = address == null ? 0 : address.getInt("useraddressid");
		a.userInfoLayout.setVisibility(address == null ? View.GONE : View.VISIBLE);
		a.addAddressLayout.setVisibility(address == null ? View.VISIBLE : View.GONE);
		if (address != null) {
			a.namePhoneText.setText(address.getString("name") + "  " + address.getString("userphone"));
			a.addressText.setText(address.getString("province") + address.getString("city") + address.getString("county")
					+ address.getString("address"));
		}
		// Both rows get a listener on every reply, whichever one is visible.
		a.userInfoLayout.setOnClickListener(new AddressClickListener(a));
		a.addAddressLayout.setOnClickListener(new AddressClickListener(a));

		a.specsId = data.getInt("specsId");
		a.count = data.getInt("count");
		a.goodsPrice = data.getDouble("price");
		a.markedPrice = data.getDouble("oldPrice");
		a.itemTitleText.setText(data.getString("name"));
		a.saleMoneyText.setText("¥" + data.getString("price"));
		a.marketMoneyText.setText("¥" + data.getString("oldPrice"));
		// Setting the flag this way replaces the paint's other flags with strike-through alone.
		a.marketMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		a.specsText.setText(data.getString("specName"));
		a.countText.setText("x" + a.count);
		Picasso.with(a).load(data.getString("pic")).placeholder(R.mipmap.order_default).error(R.mipmap.order_default)
				.into(a.itemImage);
		a.goodsMoneyText.setText("¥" + data.getString("goodsMoney"));

		a.couponId = data.getInt("couponId");
		a.couponValue = data.getDouble("couponMoney");
		// The coupon message is shown only when the server counts no usable coupons.
		a.couponMsgText.setVisibility(data.getInt("couponCount") == 0 ? View.VISIBLE : View.GONE);
		a.yqhChecked = data.getInt("yqhCheck");
		a.yqhDeduction = data.getDouble("yqhPay");
		// 1 means the balance is used: the check is marked and the deduction row is shown; any
		// other value hides the row.
		a.yqhCheckImage.setImageResource(a.yqhChecked == 1 ? R.mipmap.address_has_choose : R.mipmap.address_ready_choose);
		a.yqhPayLayout.setVisibility(a.yqhChecked == 1 ? View.VISIBLE : View.GONE);
		a.yqhPayText.setText("-¥" + data.getString("yqhPay"));

		// The payment chosen locally is replaced by the server's value on every reply, then the
		// marks are redrawn to match.
		a.payType = data.getString("payType");
		payType(a);
		// The note is kept in the page's own field and shown again, so a reload does not clear
		// what was typed.
		a.commentText.setText(a.comment);
		a.payAmount = data.getDouble("total");
		// price mirrors the amount to pay from the reply's "total".
		a.price = a.payAmount;
		a.totalText.setText("¥" + data.getString("total"));
	}

	/** Marks the payment chosen: Alipay or WeChat pay. */
	static void payType(OrderActivity a) {
		// Each mark compares the literal with payType, so a null or unknown payType leaves both
		// unmarked.
		a.alipayImage.setImageResource("alipay".equals(a.payType) ? R.mipmap.address_has_choose : R.mipmap.address_ready_choose);
		a.wechatImage.setImageResource("weixin".equals(a.payType) ? R.mipmap.address_has_choose : R.mipmap.address_ready_choose);
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
