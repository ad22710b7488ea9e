/*
 * Handles a tap on a NewsListActivity message. On the sign-in message type's page it first opens
 * the sign-in dialog; then the message is sent to be marked read.
 */
package com.synoren.activity.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A message of NewsListActivity: it is marked read (and leaves the list); a sign-in message
 * (type 7) opens the sign-in dialog.
 */
class NewsListItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListActivity activity;

	NewsListItemClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views are subtracted from the position. Out-of-range positions, such as headers
		// and footers, do nothing.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index >= 0 && index < activity.items.size()) {
			// The check uses the page's msgType rather than the row's, so every message on the
			// sign-in type's page opens the dialog.
			if ("7".equals(activity.msgType)) {
				activity.showSignInDialog();
			}
			activity.deleteMessage(index);
		}
	}
}
