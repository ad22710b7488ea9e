/*
 * Fresco request listener, registered in SynoRenApplication, that sends the success or failure of
 * each image request back to that request. This only happens when the request is a
 * ListenedImageRequest.
 */
package com.synoren.activity;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.synoren.newlock.ui.ListenedImageRequest;

class ImageRequestListener extends BaseRequestListener {
    ImageRequestListener(SynoRenApplication app) {
        this.application = app;
	}
	final SynoRenApplication application;

    @Override
    public void onRequestFailure(ImageRequest request, String requestId,
            Throwable throwable, boolean isPrefetch) {
        // Only this subtype carries callbacks; plain ImageRequests pass through with no effect,
        // for failure and success alike.
        if (request instanceof ListenedImageRequest)
            ((ListenedImageRequest) request)
                    .notifyFailed(throwable, isPrefetch);
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId,
            boolean isPrefetch) {
        if (request instanceof ListenedImageRequest)
            ((ListenedImageRequest) request).notifyUpdated(isPrefetch);
    }
}
