/*
 * Adapter for the welcome guide pages, where each list item is a View that doubles as its page
 * key. When the last page is built, an iv_start image inside the pager is made visible and wired
 * to a StartClickListener that holds this adapter. Pages are inserted at child index 0 and removed
 * on destroy. Nothing is saved or restored across state changes.
 */
package com.common.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.synoren.activity.R;

import java.util.List;

/**
 * 
 * 功能描述： 欢迎引导页适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List items;
	PageHelper helper;

	/**
	 * 返回items总条数
	 */
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public void startUpdate(View container) {

	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position), 0);
		// The start button is shown only for the final page; with one item, position 0 is also the
		// last page.
		if (position == items.size() - 1) {
			// The lookup searches the whole ViewPager, so it returns the first iv_start found
			// among the pages added so far.
			ImageView startbtn = (ImageView) container
					.findViewById(R.id.iv_start);
			startbtn.setVisibility(View.VISIBLE);
			startbtn.setOnClickListener(new StartClickListener(this));
		}
		return items.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position));
	}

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
