/*
 * Shows ExchangeInfo rows in the goods_exchange_list_item layout and recycles row views. It holds
 * the caller's list by reference, so after that list is refilled the adapter needs a data-change
 * notice or a rebind to show it.
 */
package com.synoren.activity.shopmall.fragment;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoren.activity.R;

import java.util.List;

/** Rows of the mall's exchange records: goods, state, points spent and time of each ExchangeInfo. */
public class RecordListAdapter extends BaseAdapter {
	private final List records;
	private final LayoutInflater inflater;

	/**
	 * GoodRecordFragment uses this constructor with its own records. The protected one lets
	 * ShopMallRecordAdapter pass the records activity's list.
	 */
	RecordListAdapter(GoodRecordFragment fragment, Context context) {
		this(fragment.records, context);
	}

	protected RecordListAdapter(List records, Context context) {
		this.records = records;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goods_exchange_list_item, parent, false);
			// The express section is hidden only when a row is first inflated. Recycled rows keep
			// it hidden because getView never shows it again. INVISIBLE keeps its space in the
			// layout.
			convertView.findViewById(R.id.yq_goods_ex_express_lly).setVisibility(View.INVISIBLE);
		}
		// Status "1" and "2" each pick their own label, and any other value, null included, gets
		// the third. act_num follows "- ", so "500" shows as "- 500". createTime is formatted as
		// milliseconds since the epoch.
		ExchangeInfo info = (ExchangeInfo) records.get(position);
		((TextView) convertView.findViewById(R.id.yq_goods_ex_list_name)).setText(info.displayName);
		((TextView) convertView.findViewById(R.id.yq_goods_ex_list_status)).setText(
				"1".equals(info.getStatus()) ? "已完成" : "2".equals(info.getStatus()) ? "已取消" : "交易中");
		((TextView) convertView.findViewById(R.id.yq_goods_ex_list_act_num)).setText("- " + info.actNum);
		((TextView) convertView.findViewById(R.id.yq_goods_ex_list_create_time)).setText(
				DateFormat.format("yyyy-MM-dd kk:mm:ss", info.createTime));
		return convertView;
	}
}
