/*
 * Handles one page of the favourites reply for MineFavoriteActivity. The loadMore flag given to
 * the constructor decides whether rows are added to favoriteList or replace it. Each goods object
 * becomes a row with an unchosen ifChoose flag, which FavoriteItemClickListener later toggles.
 * Parsing then updates noMoreData and the empty image and redraws the adapter.
 */
package com.synoren.activity.mine.acticity;

import android.view.View;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * act=collectlist reply for MineFavoriteActivity: a page of favourite goods, added to the list on
 * load more or replacing it; a short page means there is no more.
 */
class FavoriteListCallback extends OkHttpUtils.MyCallback {
	final MineFavoriteActivity activity;
	final boolean loadMore;

	FavoriteListCallback(MineFavoriteActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void onResponse(String response) {
		// The refresh indicator is stopped first, so it also ends on error codes and on JSON that
		// fails to parse.
		activity.finishRefreshing();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.userInfoHelper);
				return;
			} else if (code != 100) {
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			JSONArray list = json.getJSONObject("data").getJSONArray("list");
			if (!loadMore) {
				// Old rows are cleared only after a good reply, so a failed load keeps what was on
				// screen.
				activity.favoriteList.clear();
			}
			for (int i = 0; i < list.length(); i++) {
				JSONObject goods = list.getJSONObject(i);
				HashMap row = new HashMap();
				row.put("goodsId", goods.getString("goodsId"));
				row.put("name", goods.getString("name"));
				row.put("pic", goods.getString("pic"));
				row.put("price", goods.getString("price"));
				row.put("ifChoose", false);
				activity.favoriteList.add(row);
			}
			// A page shorter than pageSize ends paging. With pageSize 10, a page of 10 leaves
			// noMoreData false and a page of 7 sets it true. A last page that is exactly full
			// therefore needs one more, empty request.
			activity.noMoreData = list.length() < activity.pageSize;
			// The empty image follows the whole list, not this page, so an empty extra page keeps
			// it hidden.
			activity.emptyIv.setVisibility(activity.favoriteList.isEmpty() ? View.VISIBLE : View.GONE);
			activity.favoriteAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		activity.finishRefreshing();
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
