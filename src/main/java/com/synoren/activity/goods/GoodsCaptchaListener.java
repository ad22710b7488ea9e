/*
 * Fills the exchange screen's code field from an incoming SMS body, but only when the body
 * contains both the captcha prompt text and the marker text checked below.
 */
package com.synoren.activity.goods;

import com.synoren.activity.common.SmsBodyListener;

class GoodsCaptchaListener implements SmsBodyListener {
	final GoodsExchangeActivity activity;

	GoodsCaptchaListener(GoodsExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSmsBody(String body) {
		// 从验证码短信中取出6位验证码
		if ((body != null)
				&& (body.indexOf("您的验证码是：") > -1)
				&& (body.indexOf("有钱划") > -1)) {
			// parts[1] is the text after the first full-width colon, and its first six characters
			// are taken as the code.
			String[] parts = body.split("：");
			this.activity.codeEdit.setText(parts[1].substring(0, 6));
		}
	}
}
