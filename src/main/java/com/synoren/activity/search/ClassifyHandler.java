/*
 * Stores the fetched picture on the activity before sharing, so shareToWeChat can read it. A null
 * obj clears any earlier picture.
 */
package com.synoren.activity.search;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Gets the share picture ClassifyActivity fetched (obj, null when none came) and shares to WeChat
 * (what: 0 chat, 1 moments).
 */
class ClassifyHandler extends Handler {
	final ClassifyActivity activity;

	ClassifyHandler(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.shareThumb = (Bitmap) msg.obj;
		// msg.what passes straight through as the share scene.
		activity.shareToWeChat(msg.what);
	}
}
