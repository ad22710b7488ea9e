/*
 * Keeps the order list's tab bar in step with the ViewPager: on each page change it resets the tab
 * colors, colors the new tab and moves the underline.
 */
package com.synoren.activity.order;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The order list turned to a tab: its title turns orange and the line moves under it. */
class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
	final OrderListActivity activity;

	OrderPageChangeListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.resetTabColors();
		// The array has three titles, so position must be 0 to 2 and match the pager's page order.
		TextView[] tabs = {activity.ordersTabTv, activity.readyPayTabTv, activity.hasPayTabTv};
		tabs[position].setTextColor(Color.parseColor("#F5551E"));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.tabLineIv.getLayoutParams();
		// Example: screenWidth 1080 with three fragments puts page 2's line at 2 * 1080 / 3 = 720
		// px; the integer division rounds down.
		params.leftMargin = position * activity.screenWidth / activity.fragments.size();
		activity.tabLineIv.setLayoutParams(params);
		activity.currentTab = position;
		activity.selectedTab = position;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
