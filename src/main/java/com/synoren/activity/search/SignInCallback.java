/*
 * Handles the dooptionsearch reply for ClassifyActivity. It reads and clears isLoadMore and ends
 * the loading state before parsing, so every reply leaves the list idle. It then parses the rows
 * through ClassifyAdapter.rows, appends or replaces them, and decides from the page length whether
 * more pages exist.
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
 * act=dooptionsearch reply for ClassifyActivity: a page of results, added on load more or
 * replacing them; a short page is the last, and the foot then offers the partner shop.
 */
class SignInCallback extends OkHttpUtils.MyCallback {
	final ClassifyActivity activity;

	SignInCallback(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// The flag is captured and reset first, so the next request starts clean even if parsing
		// fails.
		boolean more = activity.isLoadMore;
		activity.isLoadMore = false;
		activity.loadingProgress.setVisibility(View.GONE);
		activity.searchResultLayout.setVisibility(View.VISIBLE);
		// Both refresh and load-more are stopped, since either could have started this request.
		activity.listView.stopRefresh(true);
		activity.listView.stopLoadMore();
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 100) {
				// On a code other than 100, the message in data is toasted and the current results
				// stay.
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			ArrayList rows = ClassifyAdapter.rows(json.getJSONObject("data").getJSONArray("list"));
			if (!more) {
				activity.resultItems.clear();
			}
			activity.resultItems.addAll(rows);
			// A page shorter than pageSize ends paging: with pageSize 10, 7 rows set noMoreData,
			// while exactly 10 lets another page be tried.
			activity.noMoreData = rows.size() < activity.pageSize;
			activity.tvFoot.setVisibility(activity.noMoreData ? View.VISIBLE : View.GONE);
			// The empty notice checks the whole list, so an empty load-more page does not show it
			// over earlier results.
			activity.tvFootNone.setVisibility(activity.resultItems.isEmpty() ? View.VISIBLE : View.GONE);
			activity.resultAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		// Errors only reset the loading state; results and noMoreData are unchanged.
		activity.isLoadMore = false;
		activity.loadingProgress.setVisibility(View.GONE);
		activity.searchResultLayout.setVisibility(View.VISIBLE);
		activity.listView.stopRefresh(true);
		activity.listView.stopLoadMore();
	}
}
