/*
 * Stores the fetched picture on the activity before calling its share, so the share can read it. A
 * null obj clears any earlier picture.
 */
package com.synoren.activity.recommend;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Gets the goods picture fetched for a share (obj, null when none came) and shares to WeChat
 * (what: 0 chat, 1 moments).
 */
class ShareHandler extends Handler {
	final RecommendGoodsActivity activity;

	ShareHandler(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.shareThumb = (Bitmap) msg.obj;
		// msg.what passes straight through as the share scene.
		activity.shareToWeixin(msg.what);
	}
}
