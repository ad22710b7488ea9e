/*
 * Opens the sign-in dialog through ShouyiFragment.showSignInDialog when the sign-in icon is
 * tapped; attached in onActivityCreated.
 */
package com.synoren.activity.shouyi;

import android.view.View;

// 定义一个签到信息的监听器
		class SignInClickListener implements View.OnClickListener {
			final ShouyiFragment owner;

			SignInClickListener(ShouyiFragment shouyiFragment) {
				this.owner = shouyiFragment;
			}

			@Override
			public void onClick(View v) {
				owner.showSignInDialog();
			}
		}
