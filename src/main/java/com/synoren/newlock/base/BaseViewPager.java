/*
 * A ViewPager that takes a page array through setPages instead of a caller-made adapter, and
 * attaches pages before jumping to them. currentPosition starts at -1 and is updated by the
 * PageChangeListener that each constructor registers; that listener calls onHide and onShow on the
 * pages. setPages has to come before setCurrentItem or notifyPageHidden, since both use the
 * adapter.
 */
package com.synoren.newlock.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.Log;

public class BaseViewPager extends ViewPager {
	protected BasePagerAdapter adapter = null;

	protected int currentPosition = -1;

	public BaseViewPager(Context context) {

		super(context);
		initPageListener();
	}

	public BaseViewPager(Context context, AttributeSet attrs) {

		super(context, attrs);
		initPageListener();
	}

	public void setPages(BaseFragment[] pages) {
		adapter = new ArrayPagerAdapter(this, pages);
		super.setAdapter(adapter);
	}

	protected void initPageListener() {
		Log.d("BaseViewPager", "addOnPageChangeListener");
		// 注册翻页监听
		addOnPageChangeListener(new PageChangeListener(this));
	}

	public void notifyPageHidden() {
		adapter.getCurrentPage().onHide();
	}

	@Override
	public void setAdapter(PagerAdapter pagerAdapter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setCurrentItem(int index) {

		BaseFragment page = adapter.getPage(index);
		if (!page.isAttached()) {
			page.attach(getContext());
		}
		super.setCurrentItem(index);
	}
}
