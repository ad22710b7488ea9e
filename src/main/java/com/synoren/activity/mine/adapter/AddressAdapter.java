/*
 * Binds a list of address maps to item_mine_address rows. Each row shows the receiver and phone,
 * the joined address with a default mark, a check mark where useraddressid equals selectedId, and
 * an edit button that opens the editor for that row. setData replaces the whole list, and callers
 * must notify the adapter themselves after changing it.
 */
package com.synoren.activity.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.mine.acticity.MineAddressEditActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the address pages: receiver and phone, the full address with a default mark, and an
 * edit button that opens MineAddressEditActivity on that address (editType "2").
 */
public class AddressAdapter extends BaseAdapter {
	final Activity activity;
	/**
	 * Raw list of HashMap rows keyed by the server's field names. It is empty until setData runs,
	 * so the list shows no rows before data arrives.
	 */
	ArrayList data = new ArrayList();
	/** The address marked as picked, if any. */
	String selectedId = "";

	public AddressAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list appear once
	 * notifyDataSetChanged runs.
	 */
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
		// Recycled row views are reused. Every field below is set on each call, so a reused view
		// never keeps an earlier row's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_mine_address, parent, false);
		}
		// The row is final so the click listener below can capture it. Each bind sets a fresh
		// listener, so a recycled view always edits the row it now shows.
		final HashMap row = (HashMap) data.get(position);
		((TextView) convertView.findViewById(R.id.item_address_name)).setText(row.get("name") + "  " + row.get("userphone"));
		// Parts are joined with single spaces: province "A", city "B", county "C" and address "D"
		// give "A B C D". A missing key shows as the text "null", because string concatenation
		// converts a null value that way.
		String place = row.get("province") + " " + row.get("city") + " " + row.get("county") + " " + row.get("address");
		((TextView) convertView.findViewById(R.id.item_address_detail)).setText(
				("1".equals(row.get("defaultaddress")) ? "[默认] " : "") + place);
		// The check mark shows only on the row whose useraddressid equals selectedId exactly,
		// compared as strings.
		convertView.findViewById(R.id.item_address_check).setVisibility(
				selectedId.equals(row.get("useraddressid")) ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.item_address_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MineAddressEditActivity.class);
				// The editor receives editType "2" together with the row's id as a String extra.
				intent.putExtra("editType", "2");
				intent.putExtra("useraddressid", (String) row.get("useraddressid"));
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
