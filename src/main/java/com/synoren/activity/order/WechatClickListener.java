/*
 * Picks WeChat pay on the order page: sets payType to "weixin" and redraws both marks through
 * OrderRequestCallback.payType.
 */
package com.synoren.activity.order;

import android.view.View;

/** Pay with WeChat. */
class WechatClickListener implements View.OnClickListener {
	final OrderActivity activity;

	WechatClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payType = "weixin";
		OrderRequestCallback.payType(activity);
	}
}
