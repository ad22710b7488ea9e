/*
 * Marks a tapped unread message as read through the activity's markAsRead; read messages are left
 * alone.
 */
package com.synoren.activity.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

/**
 * A message of the centre's list: an unread one is marked read (act=getmsg umsgid).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final NewsCenterActivity activity;

	ItemClickListener(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's header views take the first positions, so their count is subtracted. For
		// example, with one header, position 3 maps to items index 2. Taps on a header or footer
		// fall outside 0 to size-1 and are ignored.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index >= 0 && index < activity.items.size()) {
			HashMap message = (HashMap) activity.items.get(index);
			if ("0".equals(message.get("isread"))) {
				activity.markAsRead((String) message.get("id"));
			}
		}
	}
}
