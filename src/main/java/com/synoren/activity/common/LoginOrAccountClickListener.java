package com.synoren.activity.common;

import android.content.DialogInterface;
import android.content.Intent;

import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.more.MyAccountActivity;

class LoginOrAccountClickListener implements DialogInterface.OnClickListener {
	final IdentifyCodeActivity activity;

	LoginOrAccountClickListener(IdentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resultDialog.dismiss();
		Intent myintent = new Intent();
		myintent.putExtra("name", activity.account);

		if ("1".equals(activity.isLoginReset) || activity.type == 6) {
			myintent.setClass(activity, MyAccountActivity.class);
		} else {
			myintent.setClass(activity, LoginActivity.class);
		}
		activity.startActivity(myintent);
		activity.finish();
	}
}
