/*
 * Stores the bitmap on the activity and then calls shareToWeChat, which can then read it. It
 * receives messages posted from the download thread in MyDialogCallback and handles them on the
 * thread of the Looper it was built with.
 */
package com.synoren.activity.search;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Gets the share picture ClassifyNoSearchActivity fetched (obj, null when none came) and shares
 * to WeChat (what: 0 chat, 1 moments).
 */
class MessageHandler extends Handler {
	final ClassifyNoSearchActivity activity;

	MessageHandler(ClassifyNoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.shareThumb = (Bitmap) msg.obj;
		activity.shareToWeChat(msg.what);
	}
}
