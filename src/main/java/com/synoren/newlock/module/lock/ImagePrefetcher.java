/*
 * Queues ad infos and starts disk-cache prefetches of their images through Fresco, counting at
 * most three at a time. enqueue adds an ad to pending and tries prefetchNext, which moves one ad
 * from pending to prefetched, raises the count, and gives the request an ImageLoadListener.
 * getPrefetched returns a new list with the pending ads followed by the prefetched ones.
 */
package com.synoren.newlock.module.lock;

import android.os.Handler;

import com.common.db.AdInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.synoren.newlock.ui.ListenedImageRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片预取
 */
public class ImagePrefetcher {
	final int maxPrefetch = 3;
	volatile int activeCount = 0;
	List prefetched = new ArrayList();
	private LinkedList pending = new LinkedList();
	Handler handler = new Handler();
	AdViewCallback listener;

	public List getPrefetched() {
		List combine = new ArrayList();
		combine.addAll(pending);
		combine.addAll(prefetched);
		return combine;
	}

	public synchronized void enqueue(final AdInfo localAdInfo) {
		this.pending.add(localAdInfo);
		prefetchNext();
	}

	public void setListener(AdViewCallback listener) {
		this.listener = listener;
	}

	public synchronized void clear() {
		this.prefetched.clear();
		this.pending.clear();
	}

	public synchronized void prefetchNext() {
		// Example: with activeCount at 3, a new enqueue leaves the ad waiting in pending.
		if ((this.pending.isEmpty()) || (this.activeCount >= 3)) return;
		this.activeCount += 1;
		AdInfo info = (AdInfo) this.pending.poll();
		this.prefetched.add(info);
		ListenedImageRequest request = ListenedImageRequest.create(info.getImageUrl(), new ImageLoadListener(this, info));
		Fresco.getImagePipeline().prefetchToDiskCache(request, null);
	}
}
