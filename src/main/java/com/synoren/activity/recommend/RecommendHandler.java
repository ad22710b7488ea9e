/*
 * Moves the fragment's banner pager to the page index carried in each message.
 */
package com.synoren.activity.recommend;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the recommendation page's banner to the page AutoScrollTask chose.
 */
class RecommendHandler extends Handler {
	final RecommendActivity fragment;

	RecommendHandler(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what is the target page index, so a what of 2 shows the third banner page.
		fragment.bannerPager.setCurrentItem(msg.what);
	}
}
