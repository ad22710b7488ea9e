/*
 * Pager adapter whose items are themselves the page Views. instantiateItem appends the View for a
 * position to the ViewPager and returns that same object as the page key, so isViewFromObject can
 * compare by identity. destroyItem removes the View again. No page state is saved or restored.
 */
package com.common.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 
 * 功能描述： 基类
 *
 */
public class BasePagerAdapter extends PagerAdapter {
	
	private List items;

	/**
	 * 返回items总条数
	 */
	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager shows nothing.
		return items == null ? 0 : items.size();
	}

	@Override
	public void startUpdate(View container) {
		
		
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position));
		// The returned key is the View itself, which the identity check in isViewFromObject relies
		// on.
		return items.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position));
	}

	@Override
	public void finishUpdate(View container) {
		
		
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
		
	}
}
