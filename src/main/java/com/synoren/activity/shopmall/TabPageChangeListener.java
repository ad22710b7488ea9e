/*
 * Reacts only when the pager settles on a page. It updates the tab titles and the indicator line,
 * then stores the page in currentTab and resumeTab. The scroll callbacks do nothing.
 */
package com.synoren.activity.shopmall;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

/**
 * The mall's pager turned to a tab: that tab's title turns orange, the line under the titles moves
 * under it, and onResume reports the page it shows.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ShopMallActivity activity;

	TabPageChangeListener(ShopMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Every title is reset first, so only the new page's title keeps the highlight. Any
		// position other than 0 highlights recordTab.
		activity.resetTabColors();
		(position == 0 ? activity.exchangeTab : activity.recordTab).setTextColor(Color.parseColor("#F5551E"));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.tabLineView.getLayoutParams();
		// Each page shifts the line by one tab width. For example, a 1080 px screen with two
		// fragments gives page 1 a margin of 1 * 1080 / 2 = 540.
		params.leftMargin = position * activity.screenWidth / activity.fragments.size();
		activity.tabLineView.setLayoutParams(params);
		activity.currentTab = position;
		activity.resumeTab = position;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
