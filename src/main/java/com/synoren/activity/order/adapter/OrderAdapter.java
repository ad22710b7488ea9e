/*
 * Binds a list of order maps to order_item rows, each map holding string fields such as name,
 * spec, num, price, status, createAt and picUrl.
 */
package com.synoren.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Rows of an order list: goods, spec, amount, sum paid, state and time of each order (a map of its fields). */
public class OrderAdapter extends BaseAdapter {
	/**
	 * Indexed by status + 1, so status -1 is "已取消", 0 is "未付款" and 9 is "已完成"; the status must lie
	 * from -1 to 9.
	 */
	private static final String[] STATES = {"已取消", "未付款", "已付款", "已发货", "已收货", "已提交退换货申请", "已换货", "已退货",
			"部分发货", "已退款", "已完成"};
	private final Context context;
	private List orders = new ArrayList();

	public OrderAdapter(Context context) {
		this.context = context;
	}

	public void setData(List orders) {
		// The given list is kept, not copied, so later changes to it show after the next
		// notifyDataSetChanged.
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is passed in and inflates order_item only when
		// convertView is null.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, parent, false);
		}
		// Every row writes all of its fields, so a reused row never keeps another order's text.
		HashMap order = (HashMap) orders.get(position);
		((TextView) convertView.findViewById(R.id.order_item_name)).setText((String) order.get("name"));
		((TextView) convertView.findViewById(R.id.order_item_spec)).setText(order.get("spec") + "  x" + order.get("num"));
		((TextView) convertView.findViewById(R.id.order_item_price)).setText("¥" + order.get("price"));
		((TextView) convertView.findViewById(R.id.order_item_status)).setText(STATES[Integer.parseInt((String) order.get("status")) + 1]);
		((TextView) convertView.findViewById(R.id.order_item_time)).setText((String) order.get("createAt"));
		Picasso.with(context).load((String) order.get("picUrl")).placeholder(R.mipmap.order_default)
				.error(R.mipmap.order_default).into((ImageView) convertView.findViewById(R.id.order_item_pic));
		return convertView;
	}
}
