/*
 * Handles one goods request for FragmentSelfGood and shares state with it. isLoadMore tells it
 * whether to append to the list or replace it, and it sets noMoreData, the footers and the
 * adapter. Both outcomes reset the flag and stop the refresh and load-more indicators.
 */
package com.synoren.activity.goods;

import android.view.View;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * act=dooptionsearch reply for FragmentSelfGood: a page of goods, added on load more or replacing
 * the list; a short page is the last, and the footer then offers the partner shop.
 */
class GoodsCallback extends OkHttpUtils.MyCallback {
	final FragmentSelfGood fragment;

	GoodsCallback(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// A reply that arrives after the fragment is detached is dropped, since its views may be
		// gone.
		if (!fragment.isAdded()) {
			return;
		}
		// The flag is read before it is reset, so it applies to this reply only.
		boolean more = fragment.isLoadMore;
		fragment.isLoadMore = false;
		fragment.goodsListView.stopRefresh(true);
		fragment.goodsListView.stopLoadMore();
		try {
			JSONObject json = new JSONObject(response);
			// A code other than 100 shows the "data" text as a toast and leaves the list
			// untouched.
			if (json.getInt("code") != 100) {
				ToastUtils.show(fragment.getActivity(), json.getString("data"));
				return;
			}
			JSONArray list = json.getJSONObject("data").getJSONArray("list");
			if (!more) {
				fragment.goodsList.clear();
			}
			for (int i = 0; i < list.length(); i++) {
				JSONObject goods = list.getJSONObject(i);
				HashMap row = new HashMap();
				row.put("goodsId", goods.getString("goodsId"));
				row.put("name", goods.getString("name"));
				row.put("pic", goods.getString("pic"));
				row.put("price", goods.getString("price"));
				row.put("oldPrice", goods.getString("oldPrice"));
				row.put("sales", goods.getString("sales"));
				// optString gives "" when a goods item has no referer; getString throws when any
				// of the other fields is missing.
				row.put("referer", goods.optString("referer"));
				fragment.goodsList.add(row);
			}
			// A page shorter than pageSize ends the list. With a pageSize of 20 and 12 items,
			// noMoreData is true and the end footer appears.
			fragment.noMoreData = list.length() < fragment.pageSize;
			fragment.footText.setVisibility(fragment.noMoreData ? View.VISIBLE : View.GONE);
			fragment.footNoneText.setVisibility(fragment.goodsList.isEmpty() ? View.VISIBLE : View.GONE);
			fragment.goodsAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		// Unlike onResponse, this runs without the isAdded check, and the list stays as it was.
		fragment.isLoadMore = false;
		fragment.goodsListView.stopRefresh(true);
		fragment.goodsListView.stopLoadMore();
	}
}
