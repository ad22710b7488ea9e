/*
 * Pager adapter over a fixed list of View objects. Each page's view is added to the ViewPager when
 * instantiated and removed when destroyed. The view itself is returned as the page key, so
 * isViewFromObject is a plain identity check. No pager state is saved or restored.
 */
package com.synoren.activity.more.wxguide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter extends PagerAdapter {

	private List pages = new ArrayList();

	public BasePagerAdapter(List pages) {
		super();
		// The caller's list is kept by reference, not copied, and every element must be a View.
		// After the list changes, notifyDataSetChanged must be called before the pager sees it.
		this.pages = pages;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public void finishUpdate(View container) {
	}
}
