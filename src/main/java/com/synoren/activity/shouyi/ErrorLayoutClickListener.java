/*
 * Retries by calling ShouyiSignInDialog.signIn again when the error layer is tapped. It resets no
 * state of its own.
 */
package com.synoren.activity.shouyi;

import android.view.View;

/**
 * 点击加载失败图层重新签到
 */
class ErrorLayoutClickListener implements View.OnClickListener {
	final ShouyiSignInDialog owner;

	ErrorLayoutClickListener(ShouyiSignInDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.signIn();
	}
}
