/*
 * Adds nothing to WxShareCallback; the base class does all result handling with the given context.
 */
package com.synoren.activity.recommend;

import android.content.Context;

import com.synoren.activity.search.WxShareCallback;

/**
 * The goods page's QQ and Qzone share result, told to the user.
 */
class QqShareListener extends WxShareCallback {
	QqShareListener(Context context) {
		super(context);
	}
}
