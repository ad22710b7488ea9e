package com.synoren.activity.order.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.db.AdDao;
import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.activity.order.adapter.OrderAdapter;
import com.synoren.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A page of an order list (act=orderlist, ordertopaylist, orderpaidlist): its orders join those
 * shown, the empty picture shows when there are none, and done tells the page whether the list has
 * ended; -10 asks to log in again, and a failed page is asked for again by the next load. An order
 * already shown is replaced, not added twice.
 */
abstract class OrderPageCallback extends OkHttpUtils.MyCallback {
	final Fragment fragment;
	final ListView listView;
	final ImageView emptyImage;
	final LinearLayout loadingLayout;
	final ArrayList orders;
	final OrderAdapter adapter;
	final int pageSize;
	final AdDao userHelper;

	OrderPageCallback(Fragment fragment, ListView listView, ImageView emptyImage, LinearLayout loadingLayout,
			ArrayList orders, OrderAdapter adapter, int pageSize, AdDao userHelper) {
		this.fragment = fragment;
		this.listView = listView;
		this.emptyImage = emptyImage;
		this.loadingLayout = loadingLayout;
		this.orders = orders;
		this.adapter = adapter;
		this.pageSize = pageSize;
		this.userHelper = userHelper;
	}

	/** The reply is in: the list has ended (a short page) or not; total is the count of all its orders. */
	abstract void done(boolean end, int total);

	/** The page failed: the next load asks for it again. */
	abstract void failed();

	@Override
	public void onResponse(String response) {
		loadingLayout.setVisibility(View.GONE);
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") == -10) {
				done(true, 0);
				AddressErrorUtils.handleError(fragment.getActivity(), "-10", userHelper);
				return;
			}
			JSONArray list = json.getJSONObject("data").getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject row = list.getJSONObject(i);
				HashMap order = new HashMap();
				for (Iterator<String> keys = row.keys(); keys.hasNext();) {
					String key = keys.next();
					order.put(key, row.getString(key));
				}
				// a page shown again (the tab turned to once more) replaces its rows
				int at = orders.size();
				for (int j = 0; j < orders.size(); j++) {
					if (order.get("orderNo").equals(((HashMap) orders.get(j)).get("orderNo"))) {
						at = j;
						orders.remove(j);
					}
				}
				orders.add(at, order);
			}
			adapter.setData(orders);
			listView.setVisibility(orders.isEmpty() ? View.GONE : View.VISIBLE);
			emptyImage.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
			done(list.length() < pageSize, json.getJSONObject("data").getInt("total"));
		} catch (JSONException e) {
			onError(null, e);
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		loadingLayout.setVisibility(View.GONE);
		done(false, orders.size());
		failed();
		if (fragment.getActivity() != null) {
			ToastUtils.show(fragment.getActivity(), "连接网络失败，请检查你的网络！");
		}
	}
}
