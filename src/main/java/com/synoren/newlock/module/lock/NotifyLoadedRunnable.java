/*
 * Posted through the prefetcher's handler, so the ad-loaded callback runs on that handler's thread
 * rather than inside the prefetcher's lock.
 */
package com.synoren.newlock.module.lock;

class NotifyLoadedRunnable implements Runnable {
    final ImageLoadListener listener;

    NotifyLoadedRunnable(ImageLoadListener imageLoadListener) {
        this.listener = imageLoadListener;
    }

    @Override
    public void run() {
        this.listener.owner.listener.onLoaded(this.listener.source);
    }
}
