/*
 * Shows the pending-activation records held in the activity's shared dataList as list rows.
 * getCount reads the list's current size, so whatever the response callback has appended is shown
 * the next time the list asks. Each row's four TextViews are looked up once and kept in a holder
 * stored in the row's tag, so recycled rows skip the lookups.
 */
package com.synoren.activity.shouyi;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoren.activity.R;

import java.util.Calendar;
import java.util.HashMap;

class ActiveListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	final ShouyiToActiveListActivity activity;
	
	public ActiveListAdapter(ShouyiToActiveListActivity toActiveListActivity,
			Context paramContext) {
		this.activity = toActiveListActivity;
		this.inflater = LayoutInflater.from(paramContext);
	}

	/**
	 * Reads the activity's list live rather than keeping a copy, so the adapter must be rebound or
	 * notified after the list changes.
	 */
	public int getCount() {
		return this.activity.dataList.size();
	}

	public Object getItem(int paramInt) {
		return null;
	}

	public long getItemId(int paramInt) {
		return 0L;
	}

	/**
	 * Binds the dataList entry at paramInt directly rather than going through getItem, which
	 * returns null.
	 */
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ActiveListItemHolder localActiveListItemHolder;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.shouyi_to_active_list_item, null);
			localActiveListItemHolder = new ActiveListItemHolder(activity);
			localActiveListItemHolder.typeView = ((TextView) paramView.findViewById(R.id.yq_to_act_list_type));
			localActiveListItemHolder.accountView = ((TextView) paramView.findViewById(R.id.yq_to_act_list_account));
			localActiveListItemHolder.actNumView = ((TextView) paramView.findViewById(R.id.yq_to_act_list_act_num));
			localActiveListItemHolder.timeView = ((TextView) paramView.findViewById(R.id.yq_to_act_list_create_time));
			paramView.setTag(localActiveListItemHolder);
		} else {
			localActiveListItemHolder = (ActiveListItemHolder) paramView.getTag();
		}

		// 激活数字改成钱
		String mNum = ((Integer) ((HashMap<?, ?>) activity.dataList.get(paramInt)).get("actNum")) / 100.0 + "";
		
		// actNum is an Integer count in hundredths: 1250 / 100.0 gives "12.5", shown as "12.5元",
		// and 100 gives "1.0元".
		localActiveListItemHolder.actNumView.setText(mNum.toString() + "元");
		// The "text" value must be non-null because toString is called on it.
		localActiveListItemHolder.accountView.setText("" + ((HashMap<?, ?>) activity.dataList.get(paramInt)).get("text").toString());

		Calendar lCal = Calendar.getInstance();
		// createTime must be a boxed Long holding epoch milliseconds, or the cast throws.
		lCal.setTimeInMillis((Long) ((HashMap<?, ?>) activity.dataList.get(paramInt)).get("createTime"));
		// Formats in the device's default time zone, so the date shown can differ by one day
		// between zones.
		localActiveListItemHolder.timeView.setText(DateFormat.format("yyyy-MM-dd", lCal.getTime()));
		localActiveListItemHolder.typeView.setText(((HashMap<?, ?>) activity.dataList.get(paramInt)).get("typeText").toString());
		return paramView;
	}
}
