/*
 * Reloads NewsCenterActivity's counts and list once a mark-read request answers.
 */
package com.synoren.activity.news;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

/**
 * act=getmsg umsgid reply: the message is read; the counts and the list load again.
 */
class MarkReadCallback extends OkHttpUtils.MyCallback {
	final NewsCenterActivity activity;

	MarkReadCallback(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// The reply body is not parsed, so any answer triggers the reload; a failed request
		// changes nothing.
		activity.reload();
	}

	@Override
	public void onError(Call call, Exception e) {
	}
}
