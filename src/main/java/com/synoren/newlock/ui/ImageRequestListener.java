/*
 * Receives progress and failure notices for a ListenedImageRequest, with a flag marking the last
 * notice.
 */
package com.synoren.newlock.ui;

import com.facebook.imagepipeline.request.ImageRequest;

public interface ImageRequestListener {
	void onRequestUpdated(ImageRequest request, boolean isFinal);

	void onRequestFailed(ImageRequest request, Throwable throwable,
			boolean isFinal);
}
