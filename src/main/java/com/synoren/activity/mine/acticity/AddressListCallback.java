/*
 * Handles the address list reply for two screens, MineAddressActivity and MineAddressListActivity,
 * and the constructor used decides which. Each constructor copies that screen's list view, adapter
 * and user store, and sets only one of page or picker. onResponse then checks page to know where
 * the parsed rows go. On code 100 each JSON object in data becomes a HashMap of string values. The
 * new list replaces the screen's old one and the adapter is refreshed.
 */
package com.synoren.activity.mine.acticity;

import android.widget.ListView;

import com.common.db.AdDao;
import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.adapter.AddressAdapter;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * act=alladdress reply for the address page and the address picker: each address becomes a row
 * map of its fields; -10 asks to log in again.
 */
class AddressListCallback extends OkHttpUtils.MyCallback {
	final android.app.Activity activity;
	final ListView listView;
	final AddressAdapter adapter;
	final AdDao userStore;
	/**
	 * Only the constructor that matches the screen sets its field; the other stays null.
	 */
	MineAddressActivity page;
	MineAddressListActivity picker;

	AddressListCallback(MineAddressActivity page, String[] userInfo) {
		this.activity = page;
		this.listView = page.addressList;
		this.adapter = page.addressAdapter;
		this.userStore = page.userCache;
		this.page = page;
	}

	AddressListCallback(MineAddressListActivity picker, String[] userInfo) {
		this.activity = picker;
		this.listView = picker.addressListView;
		this.adapter = picker.addressAdapter;
		this.userStore = picker.userInfoHelper;
		this.picker = picker;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			// -10 is passed on with this screen's user store; any other code but 100 shows the
			// server's data text and leaves the old list in place.
			if (code == -10) {
				AddressErrorUtils.handleError(activity, "-10", userStore);
				return;
			} else if (code != 100) {
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			JSONArray data = json.getJSONArray("data");
			ArrayList rows = new ArrayList();
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				HashMap row = new HashMap();
				for (Iterator<String> keys = item.keys(); keys.hasNext();) {
					String key = keys.next();
					// getString turns every value into text, so numeric fields such as
					// useraddressid reach readers as strings.
					row.put(key, item.getString(key));
				}
				rows.add(row);
			}
			if (page != null) {
				page.addresses = rows;
			} else {
				picker.addressList = rows;
			}
			// The adapter is attached only when the list has none, so later reloads reuse it and
			// only notify.
			adapter.setData(rows);
			if (listView.getAdapter() == null) {
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
