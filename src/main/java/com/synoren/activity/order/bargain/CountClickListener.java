/*
 * Sends the bargain order to the server with the goods, spec, count, address, coupon, balance
 * choice, payment and note. SubmitCallback handles the answer.
 */
package com.synoren.activity.order.bargain;

import android.net.Uri;
import android.view.View;

import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.synoren.util.ToastUtils;

/** The bargain order page's button: submits the order (act=submitorderbargain), once until the page is shown again. */
class CountClickListener implements View.OnClickListener {
	final OrderActivity activity;

	CountClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The address check comes first, so a tap with no address always explains itself, even
		// while a request is running.
		if (activity.addressId == 0) {
			ToastUtils.show(activity, "请添加收货地址");
			return;
		} else if (activity.requesting) {
			return;
		}
		// Set before sending. SubmitCallback clears it on a refusal or an error; on success the
		// page finishes instead.
		activity.requesting = true;
		// The values at index 0 and 3 go out as phone and userkey.
		String[] loginInfo = activity.session.getLoginInfo(null);
		String url = "http://api.shop.example/appapi?act=submitorderbargain&phone=" + loginInfo[0] + "&userkey=" + loginInfo[3]
				+ "&versionCode=" + PhoneUtils.getVersionCode(activity) + "&macCode=" + PhoneUtils.getUDID(activity)
				+ "&goodsId=" + activity.goodsId + "&specsId=" + activity.specsId + "&count=" + activity.count
				+ "&userAddressId=" + activity.addressId + "&couponId=" + activity.couponId + "&yqhCheck="
				+ activity.yqhChecked + "&payType=" + activity.payType + "&comment="
				+ Uri.encode(activity.comment == null ? "" : activity.comment);
		OkHttpUtils.getdata(url, true, new SubmitCallback(activity));
	}
}
