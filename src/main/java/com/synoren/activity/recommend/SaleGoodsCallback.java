/*
 * Fills the fragment's shared items list from one paged reply. It stops both list indicators, then
 * appends or replaces rows and redraws through the list adapter.
 */
package com.synoren.activity.recommend;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.search.ClassifyAdapter;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * act=salegoods reply: a page of the sale list, added on load more or replacing it; a short page
 * is the last.
 */
class SaleGoodsCallback extends OkHttpUtils.MyCallback {
	final RecommendActivity fragment;

	SaleGoodsCallback(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// A reply that arrives after the fragment has left its activity is dropped, since
		// getActivity() may then be null.
		if (!fragment.isAdded()) {
			return;
		}
		// Both indicators stop on every handled reply, success or error code, so the list never
		// keeps spinning.
		fragment.listView.stopRefresh(true);
		fragment.listView.stopLoadMore();
		try {
			JSONObject json = new JSONObject(response);
			// Any code other than 100 shows the data field as a message and leaves the rows
			// untouched.
			if (json.getInt("code") != 100) {
				ToastUtils.show(fragment.getActivity(), json.getString("data"));
				return;
			}
			ArrayList rows = ClassifyAdapter.rows(json.getJSONObject("data").getJSONArray("list"));
			// The fragment's loadingMore flag chooses between appending a page and clearing the
			// list first, as on refresh.
			if (!fragment.loadingMore) {
				fragment.items.clear();
			}
			fragment.items.addAll(rows);
			// With a pageSize of 20, a page of 20 leaves more to load, while 19 marks the last
			// page.
			fragment.noMoreData = rows.size() < fragment.pageSize;
			fragment.listAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		// A failed request only stops the indicators; the rows and noMoreData stay as they were.
		fragment.listView.stopRefresh(true);
		fragment.listView.stopLoadMore();
	}
}
