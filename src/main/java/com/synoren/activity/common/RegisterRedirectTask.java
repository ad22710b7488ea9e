package com.synoren.activity.common;

import android.content.Intent;

import com.synoren.activity.account.LoginActivity;

import java.util.TimerTask;

class RegisterRedirectTask extends TimerTask {
	final IdentifyCodeActivity activity;

	RegisterRedirectTask(IdentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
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
