/*
 * Binds the message-type rows above the message centre's list, each a map holding msgtype, name,
 * latest title and unread count. MessageCountCallback fills the types list in place and notifies
 * the adapter, and HeaderItemClickListener reads msgtype from the same maps.
 */
package com.synoren.activity.news;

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
 * The message types above the message centre's list: name, latest title and unread count.
 */
class HeaderAdapter extends BaseAdapter {
	final NewsCenterActivity activity;
	final Context context;
	/**
	 * The list is final and filled in place, so the list shown here is always the one
	 * MessageCountCallback clears and refills.
	 */
	final ArrayList types = new ArrayList();

	HeaderAdapter(NewsCenterActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news_type, parent, false);
		}
		HashMap type = (HashMap) types.get(position);
		((TextView) convertView.findViewById(R.id.news_type_name)).setText((String) type.get("name"));
		((TextView) convertView.findViewById(R.id.news_type_title)).setText((String) type.get("title"));
		TextView unread = (TextView) convertView.findViewById(R.id.news_type_unread);
		// String.valueOf is needed because unread is stored as an Integer, and setText with an int
		// would be read as a resource id.
		unread.setText(String.valueOf(type.get("unread")));
		// The badge hides at zero: unread 0 hides it and 3 shows "3". A missing unread key fails
		// when unboxed.
		unread.setVisibility((Integer) type.get("unread") > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
