package com.synoren.activity.order;

import android.view.View;

/** The pay button: the order's payment, WeChat pay or Alipay. */
class PayClickListener implements View.OnClickListener {
	final OrderResultSuccessActivity activity;

	PayClickListener(OrderResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag is the payType DetailCallback stored; until it arrives, and for any value but
		// "weixin", Alipay is used.
		if ("weixin".equals(activity.payTypeText.getTag())) {
			activity.payWithWechat();
		} else {
			activity.payWithAlipay();
		}
	}
}
