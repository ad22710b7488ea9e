/*
 * Applies a page of one message type's unread messages to NewsListActivity. It replaces the list
 * on refresh or appends on load more, then records whether more pages exist.
 */
package com.synoren.activity.news;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * act=getmsg msgtype reply for NewsListActivity: a page of that type's unread messages; a short
 * page is the last.
 */
class MessageListCallback extends OkHttpUtils.MyCallback {
	final NewsListActivity activity;

	MessageListCallback(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Refresh stops first, so the indicator ends even when the reply carries an error code or
		// bad JSON.
		activity.stopRefresh();
		try {
			ArrayList rows = NewsPageCallback.rows(activity, response);
			if (rows != null) {
				if (!activity.loadMore) {
					activity.items.clear();
				}
				activity.items.addAll(rows);
				// A page shorter than pageSize is the last. For example, with pageSize 10, a page
				// of 7 rows sets noMore; exactly 10 rows allows another request, which may return
				// an empty page.
				activity.noMore = rows.size() < activity.pageSize;
				activity.adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		activity.stopRefresh();
	}
}
