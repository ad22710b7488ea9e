/*
 * Runnable for ShareMenuListener's worker thread that calls the activity's shareToWeChat(1), a
 * timeline share.
 */
package com.synoren.lock;

class WeChatTimelineTask implements Runnable {
	final ShareMenuListener activity;
	WeChatTimelineTask(ShareMenuListener activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.activity.shareToWeChat(1);
	}
	
}
