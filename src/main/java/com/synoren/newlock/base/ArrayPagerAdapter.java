/*
 * Serves a fixed array of pages to a BaseViewPager by index; the count is the array length, so an
 * index outside it throws.
 */
package com.synoren.newlock.base;

class ArrayPagerAdapter extends BasePagerAdapter {
	final BaseViewPager pager2;
	final BaseFragment[] pages;

	ArrayPagerAdapter(BaseViewPager viewPager, BaseFragment[] pageArray) {
		super(viewPager);
		pager2 = viewPager;
		pages = pageArray;
	}

	@Override
	public BaseFragment getPage(int index) {
		return pages[index];
	}

	// 页面数量
	@Override
	public int getCount() {
		return pages.length;
	}
}
