package com.synoren.activity.common;

import android.content.Intent;

import com.common.util.ResultCallback;
import com.synoren.activity.account.LoginActivity;

class RegisterRedirectListener implements ResultCallback {
	final IdentifyCodeActivity activity;

	RegisterRedirectListener(IdentifyCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onResult(String msg) {
		// 关闭提示栏
		activity.resultDialog.cancel();
		// 跳转登陆界面
		final Intent myintent = new Intent();
		myintent.putExtra("np", "1");
		myintent.setClass(activity, LoginActivity.class);
		activity.startActivity(myintent);
		activity.finish();
	}
}
