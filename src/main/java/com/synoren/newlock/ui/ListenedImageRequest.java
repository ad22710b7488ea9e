/*
 * A Fresco ImageRequest that carries an optional ImageRequestListener; whoever loads it calls
 * notifyUpdated or notifyFailed, and these forward to the listener along with this request.
 */
package com.synoren.newlock.ui;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ListenedImageRequest extends ImageRequest {
	ImageRequestListener listener = null;

	protected ListenedImageRequest(ImageRequestBuilder builder,
			ImageRequestListener listener) {
		super(builder);
		this.listener = listener;
	}

	/**
	 * Builds a request for the parsed URI with builder defaults; a null listener makes both notify
	 * calls do nothing.
	 */
	public static ListenedImageRequest create(String uri,
			ImageRequestListener listener) {
		ImageRequestBuilder builder = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(uri));

		return new ListenedImageRequest(builder, listener);
	}

	public void notifyFailed(Throwable throwable, boolean isFinal) {
		if (listener != null) {
			listener.onRequestFailed(this, throwable, isFinal);
		}
	}

	public void notifyUpdated(boolean isFinal) {
		if (listener != null) {
			listener.onRequestUpdated(this, isFinal);
		}
	}
}
