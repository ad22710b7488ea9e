/*
 * Builds the submit order request from OrderActivity's current choices and sends it with
 * OrderSubmitCallback, using paused as a lock against a second submit.
 */
package com.synoren.activity.order;

import android.net.Uri;
import android.view.View;

import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.synoren.util.ToastUtils;

/** The order page's button: submits the order as shown (act=submitorder), once until the page is shown again. */
class OrderCountClickListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderCountClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without an address (addressId 0) nothing is sent; the toast asks the user to add one.
		if (activity.addressId == 0) {
			ToastUtils.show(activity, "请添加收货地址");
			return;
		} else if (activity.paused) {
			return;
		}
		// Set before the request; OrderSubmitCallback sets it back to false on a refusal or error
		// and closes the page on success, so a double tap sends one order.
		activity.paused = true;
		String[] loginInfo = activity.userStore.getUserInfo(null);
		// Only the comment is URL-encoded, and a null comment is sent as an empty value; the other
		// parameters go in as they are.
		String url = "http://shop.example/appapi?act=submitorder&phone=" + loginInfo[0] + "&userkey=" + loginInfo[3]
				+ "&versionCode=" + PhoneUtils.getVersionCode(activity) + "&macCode=" + PhoneUtils.getUDID(activity)
				+ "&goodsId=" + activity.goodsId + "&specsId=" + activity.specsId + "&count=" + activity.count
				+ "&userAddressId=" + activity.addressId + "&couponId=" + activity.couponId + "&yqhCheck="
				+ activity.yqhCheck + "&payType=" + activity.payType + "&comment="
				+ Uri.encode(activity.comment == null ? "" : activity.comment);
		OkHttpUtils.getdata(url, true, new OrderSubmitCallback(activity));
	}
}
