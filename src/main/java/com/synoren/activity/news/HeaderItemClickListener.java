/*
 * Opens NewsListActivity for the tapped message type, passing that type's msgtype string from the
 * header adapter's row.
 */
package com.synoren.activity.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A message type above the list: opens that type's messages (NewsListActivity, extra msgtype).
 */
class HeaderItemClickListener implements AdapterView.OnItemClickListener {
	final NewsCenterActivity activity;

	HeaderItemClickListener(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, NewsListActivity.class);
		// The extra carries the msgtype string exactly as MessageCountCallback stored it.
		intent.putExtra("msgtype", (String) ((HashMap) activity.headerAdapter.getItem(position)).get("msgtype"));
		activity.startActivity(intent);
	}
}
