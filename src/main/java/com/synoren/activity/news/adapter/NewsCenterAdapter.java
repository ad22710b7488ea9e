/*
 * Binds message maps to item_news rows showing title, content and time, with the unread dot when
 * isread is "0". NewsListAdapter reuses this binding unchanged. setItems keeps the caller's list,
 * so callers change it in place and then notify the adapter.
 */
package com.synoren.activity.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.synoren.activity.R;

/**
 * Rows of messages (maps of title, content, time, isread): an unread one shows a dot.
 */
public class NewsCenterAdapter extends BaseAdapter {
	final Context context;
	ArrayList items = new ArrayList();

	public NewsCenterAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList items) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
		}
		// Every field and the dot are set on each bind, so a recycled row shows only this message.
		HashMap message = (HashMap) items.get(position);
		((TextView) convertView.findViewById(R.id.news_item_title)).setText((String) message.get("title"));
		((TextView) convertView.findViewById(R.id.news_item_content)).setText((String) message.get("content"));
		((TextView) convertView.findViewById(R.id.news_item_time)).setText((String) message.get("time"));
		// INVISIBLE keeps the dot's space, so text stays aligned between read and unread rows. Any
		// isread other than "0", including a missing value, counts as read.
		convertView.findViewById(R.id.news_item_dot).setVisibility(
				"0".equals(message.get("isread")) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
