/*
 * The shared row-tap handler for the order lists. It opens the order detail with the user's name
 * and the tapped row's orderNo.
 */
package com.synoren.activity.order.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.synoren.activity.order.OrderDetailActivity;

import java.util.HashMap;
import java.util.List;

/** An order of a list opens its detail. */
class OrderRowClickListener implements AdapterView.OnItemClickListener {
	final Fragment fragment;
	/**
	 * The fragment's live list, read at tap time, so it reflects the latest merge.
	 */
	final List orders;
	final String[] userInfo;

	OrderRowClickListener(Fragment fragment, List orders, String[] userInfo) {
		this.fragment = fragment;
		this.orders = orders;
		this.userInfo = userInfo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
		// The first entry of userInfo is sent as "name".
		intent.putExtra("name", userInfo[0]);
		// position is used directly as an index into orders.
		intent.putExtra("orderNo", (String) ((HashMap) orders.get(position)).get("orderNo"));
		fragment.getActivity().startActivity(intent);
	}
}
