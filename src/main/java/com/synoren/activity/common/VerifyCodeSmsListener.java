package com.synoren.activity.common;

/**
 * 自动填充短信中的验证码
 */
class VerifyCodeSmsListener implements SmsBodyListener {
	final IdentifyCodeActivity activity;

	VerifyCodeSmsListener(IdentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSmsBody(String body) {
		if (body != null && body.indexOf("您的验证码是：") > -1 && body.indexOf("有钱划") > -1) {
			String vCodeStr = body.split("：")[1];
			vCodeStr = vCodeStr.substring(0, 6);
			activity.codeEdit.setText(vCodeStr);
		}
	}
}
