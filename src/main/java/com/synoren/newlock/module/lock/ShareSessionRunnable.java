/*
 * Runs shareToWeChat(0) on its worker thread, sharing to a chat with shareTitle as title.
 */
package com.synoren.newlock.module.lock;

class ShareSessionRunnable implements Runnable {
    final ShareMenuListener owner;

    ShareSessionRunnable(ShareMenuListener shareMenuListener) {
        this.owner = shareMenuListener;
    }

    @Override
    public void run() {
        this.owner.owner.shareToWeChat(0);
    }
}
