/*
 * A list adapter over HashMaps, each read for its name, symbol, trade and changepercent keys.
 * getView inflates item_stocklist only when no recycled row is given and stores a
 * StockItemViewHolder in the row's tag; otherwise it reuses the holder from the tag. It then fills
 * all four text views. The list is held by reference, and each getView call reads it as it is at
 * that moment.
 */
package com.synoren.newlock.module.lock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StockListAdapter extends BaseAdapter  {

	protected LayoutInflater inflater;
	private ArrayList items;

	public StockListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StockItemViewHolder holder;
		if (convertView == null) {
			holder = new StockItemViewHolder(StockListAdapter.this);		
			convertView = inflater.inflate(R.layout.item_stocklist, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.symbol = (TextView) convertView.findViewById(R.id.tv_symbol);
			holder.trade = (TextView) convertView.findViewById(R.id.tv_trade);
			holder.changePercent = (TextView) convertView.findViewById(R.id.tv_changepercent);
			convertView.setTag(holder);
		} else {
			holder = (StockItemViewHolder) convertView.getTag();
		}

		// Each key has to be present, because toString is called on its value.
		holder.name.setText(((HashMap) items.get(position)).get("name").toString());
		holder.symbol.setText(((HashMap) items.get(position)).get("symbol").toString());
		holder.trade.setText(((HashMap) items.get(position)).get("trade").toString());
		holder.changePercent.setText(((HashMap) items.get(position)).get("changepercent").toString());

		return convertView;
	}
}
