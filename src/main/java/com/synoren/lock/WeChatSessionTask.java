/*
 * Runnable for ShareMenuListener's worker thread that calls the activity's shareToWeChat(0), a
 * chat share.
 */
package com.synoren.lock;

class WeChatSessionTask implements Runnable {
	final ShareMenuListener activity;
	WeChatSessionTask(ShareMenuListener activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.activity.shareToWeChat(0);
	}
	
}
