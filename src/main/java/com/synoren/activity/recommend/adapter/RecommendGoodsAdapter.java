/*
 * Binds each map in the items list to a recycled grid cell. It reads the name, price and pic keys
 * and loads the picture with Picasso.
 */
package com.synoren.activity.recommend.adapter;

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

/**
 * The goods grid of the recommendation page: picture, name and price.
 */
public class RecommendGoodsAdapter extends BaseAdapter {
	final Context context;
	/**
	 * The list is held by reference, not copied, so callers change it and then call
	 * notifyDataSetChanged.
	 */
	final ArrayList items;

	public RecommendGoodsAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when rows are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no recycled view is offered; every field is then rebound
		// below either way.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_goods, parent, false);
		}
		// Each row must be a HashMap, or the cast throws ClassCastException. A missing price key
		// shows as "¥null" through string concatenation.
		HashMap goods = (HashMap) items.get(position);
		((TextView) convertView.findViewById(R.id.item_recommend_name)).setText((String) goods.get("name"));
		((TextView) convertView.findViewById(R.id.item_recommend_price)).setText("¥" + goods.get("price"));
		// The same image serves as placeholder while loading and on failure. A new into() on a
		// reused ImageView replaces that view's earlier request.
		Picasso.with(context).load((String) goods.get("pic")).placeholder(R.mipmap.good_default)
				.error(R.mipmap.good_default).into((ImageView) convertView.findViewById(R.id.item_recommend_pic));
		return convertView;
	}
}
