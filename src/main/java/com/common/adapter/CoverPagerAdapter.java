/*
 * Pager adapter for cover pages, where each list item is both the page View and the key returned
 * to the ViewPager. isViewFromObject matches them by identity. Each page View is inserted at child
 * index 0, not appended. getCount treats a null list as empty, and the state save and restore
 * methods do nothing.
 */
package com.common.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 功能描述： 封面
 */
public class CoverPagerAdapter extends PagerAdapter {
	
	private List items;

	/**
	 * 返回items总条数
	 */
	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position), 0);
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
