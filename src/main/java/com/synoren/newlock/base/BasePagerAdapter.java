/*
 * Connects BaseFragment pages to the support ViewPager. Subclasses map positions to pages; the
 * adapter attaches each page on its first instantiation, adds the page's root view to the
 * container, and uses the page object itself as the item key.
 */
package com.synoren.newlock.base;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends PagerAdapter {
	final BaseViewPager pager;

	public BasePagerAdapter(BaseViewPager pagerV) {
		pager = pagerV;
	}

	public abstract BaseFragment getPage(int position);

	// 将页面根视图加入容器
	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		Log.d("BaseViewPager", "instantiateItem" + pager.currentPosition + "," + position);
		BaseFragment page = getPage(position);
		if (!page.isAttached()) {
			page.attach(pager.getContext());
		}
		collection.addView(page.getRootView());
		return page;
	}

	// 从容器移除页面根视图
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((BaseFragment) object).getRootView());
	}

	// 判断视图是否属于该页面
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A view belongs to an item when it is that page's root, which matches what
		// instantiateItem added.
		return view.equals(((BaseFragment) object).getRootView());
	}

	public BaseFragment getCurrentPage() {
		return getPage(pager.getCurrentItem());
	}
}
