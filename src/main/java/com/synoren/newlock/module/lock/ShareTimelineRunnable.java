/*
 * Runs shareToWeChat(1) on its worker thread, sharing to the timeline with shareDesc as title.
 */
package com.synoren.newlock.module.lock;

class ShareTimelineRunnable implements Runnable {
    final ShareMenuListener owner;

    ShareTimelineRunnable(ShareMenuListener shareMenuListener) {
        this.owner = shareMenuListener;
    }

    @Override
    public void run() {
        this.owner.owner.shareToWeChat(1);
    }
}
