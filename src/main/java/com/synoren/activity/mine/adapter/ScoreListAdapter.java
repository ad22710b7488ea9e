/*
 * Binds points-history maps to item_mine_score rows showing the reason, the time and a signed
 * change value. setData keeps the caller's list. Each map must hold num as an Integer.
 */
package com.synoren.activity.mine.adapter;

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
 * Rows of the points history: what the points were for, when, and the change (+ or -).
 */
public class ScoreListAdapter extends BaseAdapter {
	final Context context;
	ArrayList data = new ArrayList();

	public ScoreListAdapter(Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_score, parent, false);
		}
		HashMap row = (HashMap) data.get(position);
		((TextView) convertView.findViewById(R.id.item_score_name)).setText((String) row.get("name"));
		((TextView) convertView.findViewById(R.id.item_score_time)).setText((String) row.get("time"));
		// Unboxing needs num to be present and an Integer. A missing key throws
		// NullPointerException and another type throws ClassCastException while the row binds.
		int num = (Integer) row.get("num");
		((TextView) convertView.findViewById(R.id.item_score_num)).setText((num > 0 ? "+" : "") + num);
		return convertView;
	}
}
