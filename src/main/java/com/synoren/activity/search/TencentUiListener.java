/*
 * Adds nothing to WxShareCallback, whose IUiListener methods report QQ results as toasts.
 */
package com.synoren.activity.search;

import android.content.Context;

/**
 * ClassifyActivity's QQ and Qzone share result, told to the user.
 */
class TencentUiListener extends WxShareCallback {
	TencentUiListener(Context context) {
		super(context);
	}
}
