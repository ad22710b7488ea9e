/*
 * Binds favourite-item maps to item_mine_favorite rows, loading each picture with Picasso. Each
 * row shows a choice marker only while the adapter is in edit mode. The mode is one flag, flipped
 * by setEditState and read by isEditing and getView, so a caller that toggles it must call
 * notifyDataSetChanged for the rows to update.
 */
package com.synoren.activity.mine.adapter;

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
 * Rows of the favourites: picture, name and price; while editing, each row shows whether it is
 * picked ("ifChoose").
 */
public class FavoriteListAdapter extends BaseAdapter {
	final Context context;
	ArrayList data = new ArrayList();
	/**
	 * Starts false, so the list opens in browsing mode with the markers hidden.
	 */
	boolean editing;

	public FavoriteListAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList data) {
		this.data = data;
	}

	/** Each call switches between browsing and editing (picking rows to drop). */
	public void setEditState(String state) {
		// Two calls in a row return to the starting mode. Flipping the flag does not refresh the
		// rows by itself.
		editing = !editing;
	}

	public boolean isEditing() {
		return editing;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_favorite, parent, false);
		}
		HashMap row = (HashMap) data.get(position);
		((TextView) convertView.findViewById(R.id.item_favorite_name)).setText((String) row.get("name"));
		((TextView) convertView.findViewById(R.id.item_favorite_price)).setText("¥" + row.get("price"));
		// The default goods picture covers both loading and a failed load. Picasso cancels an
		// earlier request on the same ImageView, so a recycled row does not end up showing the
		// previous row's picture.
		Picasso.with(context).load((String) row.get("pic")).placeholder(R.mipmap.good_default)
				.error(R.mipmap.good_default).into((ImageView) convertView.findViewById(R.id.item_favorite_pic));
		// Both visibility and image are set on every bind, so a recycled row carries no marker
		// state from the row it showed before.
		ImageView choose = (ImageView) convertView.findViewById(R.id.item_favorite_choose);
		choose.setVisibility(editing ? View.VISIBLE : View.GONE);
		// Boolean.TRUE.equals treats a missing or non-Boolean ifChoose as not picked, so such rows
		// show the empty marker.
		choose.setImageResource(Boolean.TRUE.equals(row.get("ifChoose")) ? R.mipmap.address_has_choose
				: R.mipmap.address_ready_choose);
		return convertView;
	}
}
