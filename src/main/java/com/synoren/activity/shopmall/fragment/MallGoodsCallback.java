/*
 * Shared act=glist handling for the mall's goods and coupons tabs; the subclasses only pass in a
 * fragment's views and goods list. A good reply shows or hides the notice and refills goods with
 * one map per row. It then puts a new GoodsGridAdapter on the grid and a MallItemClickListener
 * that shares that same list. A "-10" msg goes to AddressErrorUtils. Any other unusable reply goes
 * to onError, which swaps the refresh view for the error panel.
 */
package com.synoren.activity.shopmall.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.JsonResponseHandler;
import com.synoren.activity.goods.adapter.GoodsGridAdapter;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.activity.shopmall.view.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * act=glist for a tab of the mall (goods, or coupons with type=12): the notice and the grid of
 * goods, each row opening its goods; the error panel when the reply fails; -10 asks to log in again.
 */
abstract class MallGoodsCallback extends JsonResponseHandler {
	final Fragment fragment;
	final String[] credentials;
	final PullToRefreshView refreshView;
	final LinearLayout errorLayout;
	final TextView notifyText;
	final GridView grid;
	/**
	 * This is the fragment's own list, cleared and refilled in place. The click listener looks
	 * rows up in it by position, so it must match the adapter's order.
	 */
	final ArrayList goods;

	MallGoodsCallback(Fragment fragment, String[] credentials, PullToRefreshView refreshView, LinearLayout errorLayout,
			TextView notifyText, GridView grid, ArrayList goods) {
		this.fragment = fragment;
		this.credentials = credentials;
		this.refreshView = refreshView;
		this.errorLayout = errorLayout;
		this.notifyText = notifyText;
		this.grid = grid;
		this.goods = goods;
	}

	@Override
	public void onSuccess(JSONObject reply) {
		// A detached fragment has no activity, so the reply is dropped before any view is touched.
		if (fragment.getActivity() == null) {
			return;
		}
		if (reply != null && "-10".equals(reply.optString("msg"))) {
			// A new AdDao is built for every "-10" reply and handed over with the activity.
			AddressErrorUtils.handleError(fragment.getActivity(), "-10", new AdDao(3, fragment.getActivity()));
			return;
		} else if (reply == null || !"2".equals(reply.optString("msg")) || reply.optJSONArray("data") == null) {
			// Any reply without msg "2" and a data array counts as a failure, and the old goods
			// stay in the list.
			onError(null);
			return;
		}
		String notice = reply.optString("noticeStr");
		// optString gives an empty string for a missing noticeStr, so both an absent and an empty
		// notice hide the bar.
		notifyText.setVisibility(notice.isEmpty() ? View.GONE : View.VISIBLE);
		notifyText.setText(notice);
		JSONArray data = reply.optJSONArray("data");
		goods.clear();
		for (int i = 0; i < data.length(); i++) {
			JSONObject row = data.optJSONObject(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Only these twelve keys are copied. row.opt gives null for an absent key, so every
			// map has all twelve keys, with null where the row had none.
			for (String key : new String[] {"id", "name", "type", "score", "amount", "remainCount", "msgType", "url",
					"otherLink", "label1", "label2", "label3"}) {
				item.put(key, row.opt(key));
			}
			goods.add(item);
		}
		// A new adapter is built on every reply and is given the screen's width in pixels.
		GoodsGridAdapter adapter = new GoodsGridAdapter(fragment.getActivity(),
				fragment.getResources().getDisplayMetrics().widthPixels);
		adapter.setData(goods);
		grid.setAdapter(adapter);
		// The listener gets the same goods list and the same credentials array the fragment passed
		// in.
		grid.setOnItemClickListener(new MallItemClickListener(fragment, goods, credentials));
	}

	@Override
	public void onError(IOException e) {
		refreshView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
}
