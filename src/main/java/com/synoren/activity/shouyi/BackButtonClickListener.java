/*
 * Dismisses the sign-in dialog, then the animation dialog. alertDialog stays null until
 * SignInCallback gets a msg 2 reply with signWay, hence the null check.
 */
package com.synoren.activity.shouyi;

import android.view.View;

/**
 * 签到对话框的返回按钮: 关闭对话框和签到动画框
 */
class BackButtonClickListener implements View.OnClickListener {
	final ShouyiSignInDialog owner;

	BackButtonClickListener(ShouyiSignInDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismiss();
		if (owner.alertDialog != null) {
			owner.alertDialog.dismiss();
		}
	}
}
