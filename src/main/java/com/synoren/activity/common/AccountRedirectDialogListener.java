package com.synoren.activity.common;

import android.content.Intent;

import com.common.util.ResultCallback;
import com.synoren.activity.more.MyAccountActivity;

class AccountRedirectDialogListener implements ResultCallback {
	final IdentifyCodeActivity activity;

	AccountRedirectDialogListener(IdentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String msg) {
		activity.resultDialog.cancel();
		Intent myintent = new Intent();
		myintent.putExtra("name", activity.account);
		myintent.setClass(activity, MyAccountActivity.class);
		activity.startActivity(myintent);
		activity.finish();
	}
}
