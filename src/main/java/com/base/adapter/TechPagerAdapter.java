/*
 * Pager adapter whose pages are ready-made views. Each page view is itself the key object the
 * pager tracks: it is added to the container when the pager asks for its position and removed when
 * that page is destroyed.
 */
package com.base.adapter;

import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The first-run tips of the older lock screen, one view a page, shown in the given dialog.
 */
public class TechPagerAdapter extends PagerAdapter {
	private List pages;
	private Dialog dialog;

	public TechPagerAdapter(List pages, Dialog dialog) {
		this.pages = pages;
		this.dialog = dialog;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each list element must be a View that has no parent yet, since addView throws when the
		// child is already attached elsewhere.
		container.addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity test is enough because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public int getCount() {
		return pages.size();
	}
}
