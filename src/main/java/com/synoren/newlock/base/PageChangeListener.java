/*
 * Turns page selection into page callbacks. When the selected index differs from the pager's
 * stored one, it hides the old page (skipped while the index is still -1), shows the new one, and
 * then stores the index. Example: a first selection of 1, coming from -1, only calls onShow on
 * page 1.
 */
package com.synoren.newlock.base;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final BaseViewPager pager;

	PageChangeListener(BaseViewPager viewPager) {
		pager = viewPager;
	}

	// 页面切换: 隐藏旧页, 显示新页
	@Override
	public void onPageSelected(int position) {
		Log.d("BaseViewPager", "onPageSelected" + pager.currentPosition + "," + position);
		if (pager.currentPosition != position) {
			if (pager.currentPosition > -1) pager.adapter.getPage(pager.currentPosition).onHide();
			pager.adapter.getPage(position).onShow();
		}
		pager.currentPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
