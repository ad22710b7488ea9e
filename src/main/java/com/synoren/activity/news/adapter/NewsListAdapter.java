/*
 * Gives NewsListActivity its own adapter type, binding rows exactly as NewsCenterAdapter does.
 */
package com.synoren.activity.news.adapter;

import android.content.Context;

/**
 * The messages of one type (NewsListActivity): rows as the message centre shows them.
 */
public class NewsListAdapter extends NewsCenterAdapter {
	public NewsListAdapter(Context context) {
		super(context);
	}
}
