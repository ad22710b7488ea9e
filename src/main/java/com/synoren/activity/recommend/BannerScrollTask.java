/*
 * Advances bannerIndex on the calling thread and posts setCurrentItem to the pager, so the view
 * changes on its own thread.
 */
package com.synoren.activity.recommend;

/**
 * Every 2 s (off the main thread): the goods page's pictures move on one, back to the first after
 * the last.
 */
class BannerScrollTask implements Runnable {
	final RecommendGoodsActivity activity;

	BannerScrollTask(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final int count = activity.bannerList.size();
		if (count > 0) {
			// With 3 pictures at index 2 the next index is 0; with no pictures nothing changes.
			activity.bannerIndex = (activity.bannerIndex + 1) % count;
			activity.bannerPager.post(() -> activity.bannerPager.setCurrentItem(activity.bannerIndex));
		}
	}
}
