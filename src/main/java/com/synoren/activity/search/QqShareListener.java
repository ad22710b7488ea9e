/*
 * Adds nothing to WxShareCallback, whose IUiListener methods turn QQ results into toasts.
 */
package com.synoren.activity.search;

import android.content.Context;

/**
 * ClassifyNoSearchActivity's QQ and Qzone share result, told to the user.
 */
class QqShareListener extends WxShareCallback {
	QqShareListener(Context context) {
		super(context);
	}
}
