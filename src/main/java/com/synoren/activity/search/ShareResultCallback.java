/*
 * Adds nothing to WxShareCallback, which turns each result into a toast.
 */
package com.synoren.activity.search;

import android.content.Context;

/**
 * ClassifyNoSearchActivity's WeChat share result, told to the user.
 */
class ShareResultCallback extends WxShareCallback {
	ShareResultCallback(Context context) {
		super(context);
	}
}
