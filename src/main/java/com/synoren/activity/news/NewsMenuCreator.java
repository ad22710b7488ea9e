/*
 * Builds the swipe menu each message row reveals: a single delete item, whose taps reach
 * MenuItemClickListener.
 */
package com.synoren.activity.news;

import android.graphics.Color;

import com.common.config.DisplayConfig;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.bean.SwipeMenu;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.bean.SwipeMenuItem;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.creator.SwipeMenuCreator;

/**
 * The swipe menu of a message: one red "删除" button.
 */
class NewsMenuCreator implements SwipeMenuCreator {
	final NewsCenterActivity activity;

	NewsMenuCreator(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem delete = new SwipeMenuItem();
		delete.setTitle("删除");
		delete.setBackground(Color.parseColor("#F5551E"));
		// 80 dp is converted to pixels with the activity's display density, so the button keeps
		// its size across screens.
		delete.setWidth(DisplayConfig.dpToPx(activity, 80));
		menu.addMenuItem(delete);
	}
}
