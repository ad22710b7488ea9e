/*
 * Per-request listener that keeps an ImagePrefetcher's bookkeeping in step with image request
 * outcomes. Each callback, whether update or failure, frees one active slot and lets the
 * prefetcher start its next request, all while holding the prefetcher's lock. Only an update for
 * an ad still in the prefetched collection is reported, and that report is posted through the
 * prefetcher's handler after the lock is released.
 */
package com.synoren.newlock.module.lock;

import com.common.db.AdInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.synoren.newlock.ui.ImageRequestListener;

class ImageLoadListener implements ImageRequestListener {
    final ImagePrefetcher owner;
    final AdInfo source;

    ImageLoadListener(ImagePrefetcher imagePrefetcher, AdInfo adInfo) {
        this.owner = imagePrefetcher;
        this.source = adInfo;
    }

    @Override
    public void onRequestUpdated(ImageRequest request, boolean isFinish) {
        synchronized (this.owner) {
            this.owner.activeCount--;
            this.owner.prefetchNext();
            if (!this.owner.prefetched.contains(this.source)) {
                return;
            }
            // Removing the entry means a repeated update for the same ad returns early without
            // notifying.
            this.owner.prefetched.remove(this.source);
        }
        this.owner.handler.post(new NotifyLoadedRunnable(this));
    }

    @Override
    public void onRequestFailed(ImageRequest request, Throwable throwable, boolean retry) {
        synchronized (this.owner) {
            this.owner.activeCount--;
            // A failed ad is dropped without any callback.
            this.owner.prefetched.remove(this.source);
            this.owner.prefetchNext();
        }
    }
}
