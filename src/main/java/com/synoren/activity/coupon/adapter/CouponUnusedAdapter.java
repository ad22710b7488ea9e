/*
 * Binds a list of HashMap rows to item_coupon views, reusing recycled rows. The list starts empty,
 * and setData swaps in the caller's list without notifying the view. The caller therefore calls
 * notifyDataSetChanged afterwards.
 */
package com.synoren.activity.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a coupon list: value, name, the order amount it needs, the shop, its state and expiry.
 */
public class CouponUnusedAdapter extends BaseAdapter {
	final Context context;
	ArrayList data = new ArrayList();

	public CouponUnusedAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false applies the parent's layout params without attaching
			// the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
		}
		// Every text view is set on each call, so a recycled row shows no stale values.
		// trafficName, state and start_date must be Strings because of the casts. The rule line
		// joins expprice and shop, so an expprice of "100" gives "满100元可用  " followed by the shop.
		HashMap row = (HashMap) data.get(position);
		((TextView) convertView.findViewById(R.id.item_coupon_value)).setText("¥" + row.get("value"));
		((TextView) convertView.findViewById(R.id.item_coupon_name)).setText((String) row.get("trafficName"));
		((TextView) convertView.findViewById(R.id.item_coupon_rule)).setText(
				"满" + row.get("expprice") + "元可用  " + row.get("shop"));
		((TextView) convertView.findViewById(R.id.item_coupon_state)).setText((String) row.get("state"));
		((TextView) convertView.findViewById(R.id.item_coupon_date)).setText((String) row.get("start_date"));
		return convertView;
	}
}
