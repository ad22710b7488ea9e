/*
 * Handles each paged reply for the activity's list. It clears the load-more flag, swaps the
 * progress view for the list and stops both indicators. It then appends or replaces rows and
 * notifies whichever adapter is in use.
 */
package com.synoren.activity.search;

import android.view.View;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * act=listtimes or dooptionsearch reply for ClassifyNoSearchActivity: a page of its list, added on
 * load more or replacing it; a short page is the last (hasMore then holds), and the foot shows.
 */
class DataCallback extends OkHttpUtils.MyCallback {
	final ClassifyNoSearchActivity activity;

	DataCallback(ClassifyNoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// The flag is read before it is reset, so this reply is treated as the load-more that set
		// it, and the next request starts clean.
		boolean more = activity.loadMore;
		activity.loadMore = false;
		// The list becomes visible and the progress view hides even when the reply carries an
		// error code.
		activity.loadingProgress.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.listView.stopRefresh(true);
		activity.listView.stopLoadMore();
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 100) {
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			ArrayList rows = ClassifyAdapter.rows(json.getJSONObject("data").getJSONArray("list"));
			if (!more) {
				activity.data.clear();
			}
			activity.data.addAll(rows);
			// With a pageSize of 10, a page of 7 sets hasMore to true and shows the footer, while
			// a full page of 10 hides it.
			activity.hasMore = rows.size() < activity.pageSize;
			// The flash-sale adapter is notified when it exists, otherwise the common one.
			activity.footerText.setVisibility(activity.hasMore ? View.VISIBLE : View.GONE);
			(activity.flashSaleAdapter != null ? activity.flashSaleAdapter : activity.commonAdapter).notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		// loadMore is also reset on failure, so a later reply is not taken for a load-more.
		activity.loadMore = false;
		activity.listView.stopRefresh(true);
		activity.listView.stopLoadMore();
	}
}
