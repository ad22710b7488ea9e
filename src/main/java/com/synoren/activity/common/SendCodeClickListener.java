package com.synoren.activity.common;

import android.view.View;

import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;

import java.util.HashMap;
import java.util.Map;

class SendCodeClickListener implements View.OnClickListener {
	final IdentifyCodeActivity activity;

	SendCodeClickListener(IdentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 禁用验证码本身
		activity.resendButton.setVisibility(View.GONE);
		// 打开发送验证码loading
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.showStatus(3);
		try {
			// 创建参数队列
			Map<String, String> params = new HashMap<>();
			String url;
			if (activity.type == 1) {
				params.put("account", CryptoUtil.encrypt(activity.account));
				params.put("pwd", CryptoUtil.md5(activity.password));
				params.put("type","1");
				url = "http://service.app.example/api?act=res";
			} else if (activity.type == 6) {
				params.put("account", CryptoUtil.encrypt(activity.account));
				String[] getUserInfo = activity.accountStore.queryUserLog(activity.account);
				params.put("pwd", getUserInfo[1]);
				params.put("userkey", getUserInfo[3]);
				params.put("notPhone", CryptoUtil.encrypt(activity.notifyPhone));
				params.put("type","5");
				url = "http://service.app.example/api?act=upnphone";
			} else {
				params.put("account", CryptoUtil.encrypt(activity.account));
				params.put("pwd", CryptoUtil.md5(activity.password));
				params.put("type","3");
				if (activity.inviteCode != null && activity.inviteCode.length() > 0
						&& !"请输入邀请码".equals(activity.inviteCode)) {
					params.put("invic", CryptoUtil.encrypt(activity.inviteCode));
				}
				url = "http://service.app.example/api?act=reg";
			}
			HttpClient2.post(url, true, params,
					new SendCodeCallback(this));
		} catch (Exception e) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.cancel();
			}
		}
	}
}
