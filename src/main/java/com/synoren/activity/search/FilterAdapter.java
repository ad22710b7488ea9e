package com.synoren.activity.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.models.ClassifyItemBean;
import com.synoren.activity.R;

import java.util.ArrayList;

/**
 * A grid of filter options (ClassifyItemBean), the picked one in colour; a tap reports the
 * option's position.
 */
public class FilterAdapter extends BaseAdapter {

	/** Told which option was tapped. */
	public interface OnFilterSelectListener {
		void onFilterSelect(int position);
	}

	final Context context;
	final ArrayList items;
	final int mode;
	OnFilterSelectListener listener;

	public FilterAdapter(Context context, ArrayList items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
	}

	public void setOnFilterSelectListener(OnFilterSelectListener listener) {
		this.listener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
		}
		ClassifyItemBean item = (ClassifyItemBean) items.get(position);
		TextView name = (TextView) convertView;
		name.setText(item.getItemName());
		name.setTextColor(item.isSelected() ? Color.parseColor("#F5551E") : Color.parseColor("#333333"));
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFilterSelect(position);
				}
			}
		});
		return convertView;
	}
}
