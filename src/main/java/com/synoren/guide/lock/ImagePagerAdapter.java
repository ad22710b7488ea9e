/*
 * Serves a fixed array of SimpleDraweeView pages to a ViewPager. On instantiation it adds the
 * stored view to the container, and on destroy it removes it, so the same page views are reused
 * rather than recreated.
 */
package com.synoren.guide.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

class ImagePagerAdapter extends PagerAdapter {
	final LockGuide screen;
	final SimpleDraweeView[] images;

	ImagePagerAdapter(LockGuide screen, SimpleDraweeView[] images) {
		super();
		this.screen=screen;
		this.images=images;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The position must lie within the array, whose length getCount reports.
		container.addView(images[position]);
		return images[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((SimpleDraweeView) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are identified by the views themselves, because instantiateItem returns the view
		// as its key.
		return view.equals(object);
	}

	@Override
	public int getCount() {
		return images.length;
	}
}
