/*
 * Backs an expandable list. Each group is a record map from activity.dataList, and its children
 * come from activity.childList at the same index, each child an Integer day count. Group rows
 * reuse the active-list row layout. Child rows draw a progress indicator by setting LinearLayout
 * weights on four views, with fixed breakpoints at 7, 30 and 90 days and linear steps between
 * them. dataList and childList must stay the same length and in the same order, or lookups by
 * group position throw or show the wrong children.
 */
package com.synoren.activity.shouyi;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoren.activity.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

class ExpendListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Used by both view methods to inflate rows.
	 */
	private Context context;
	private LayoutInflater inflater;
	final ShouyiToActExpendActivity activity;
	
	public ExpendListAdapter(ShouyiToActExpendActivity shouyiToActExpendActivity,
			Context paramContext) {
		this.activity = shouyiToActExpendActivity;
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// The childList entry for the group is cast to a raw List; an index outside either list
		// throws.
		return ((List) activity.childList.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Every branch below sets all four weights and the label, so a recycled row never keeps the
	 * previous row's progress.
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ExpendChildHolder mHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.shouyi_toact_expand_item, null);
			mHolder = new ExpendChildHolder(activity);

			mHolder.textArea = convertView.findViewById(R.id.yq_pro_text_view);
			mHolder.blueBar = convertView.findViewById(R.id.yq_pro_blue);
			mHolder.transBar = convertView.findViewById(R.id.yq_pro_trans);
			mHolder.label = ((TextView) convertView
					.findViewById(R.id.yq_pro_text));
			mHolder.weightLayout = ((LinearLayout) convertView
					.findViewById(R.id.yq_pro_text_weight));
			convertView.setTag(mHolder);
		} else {
			mHolder = (ExpendChildHolder) convertView.getTag();
		}

		LinearLayout.LayoutParams localLayoutParams1;
		LinearLayout.LayoutParams localLayoutParams2;
		LinearLayout.LayoutParams localLayoutParams3;
		LinearLayout.LayoutParams localLayoutParams4;
		LinearLayout.LayoutParams localLayoutParams5;
		LinearLayout.LayoutParams localLayoutParams6;

		// Unboxing throws if the child is null or not an Integer.
		int day = (Integer) getChild(groupPosition, childPosition);
		// Exact breakpoints (7, 30, at least 90, at most 0) are tested first, then the ranges 1–6,
		// 8–29 and 31–89, so every int day lands in exactly one branch. In each branch the text
		// area and remainder weights add up to 100. Blue and transparent add up to 88 in every
		// branch except day at most 0, where both are 0.
		if (day == 7) {
			convertView.setBackgroundResource(R.mipmap.jd2_03);

			localLayoutParams1 = (LinearLayout.LayoutParams) mHolder.textArea
					.getLayoutParams();
			localLayoutParams1.weight = 21.0F;
			mHolder.textArea.setLayoutParams(localLayoutParams1);

			localLayoutParams2 = (LinearLayout.LayoutParams) mHolder.weightLayout
					.getLayoutParams();
			localLayoutParams2.weight = 79.0F;
			mHolder.weightLayout.setLayoutParams(localLayoutParams2);

			mHolder.label.setText(day + "天");

			localLayoutParams3 = (LinearLayout.LayoutParams) mHolder.blueBar
					.getLayoutParams();
			localLayoutParams3.weight = 20.0F;
			mHolder.blueBar.setLayoutParams(localLayoutParams3);

			localLayoutParams4 = (LinearLayout.LayoutParams) mHolder.transBar
					.getLayoutParams();
			localLayoutParams4.weight = 68.0F;
			mHolder.transBar.setLayoutParams(localLayoutParams4);
		} else if (day == 30) {
			convertView.setBackgroundResource(R.mipmap.jd3_03);

			localLayoutParams1 = (LinearLayout.LayoutParams) mHolder.textArea
					.getLayoutParams();
			localLayoutParams1.weight = 49.0F;
			mHolder.textArea.setLayoutParams(localLayoutParams1);

			localLayoutParams2 = (LinearLayout.LayoutParams) mHolder.weightLayout
					.getLayoutParams();
			localLayoutParams2.weight = 51.0F;
			mHolder.weightLayout.setLayoutParams(localLayoutParams2);

			mHolder.label.setText(day + "天");

			localLayoutParams3 = (LinearLayout.LayoutParams) mHolder.blueBar
					.getLayoutParams();
			localLayoutParams3.weight = 48.0F;
			mHolder.blueBar.setLayoutParams(localLayoutParams3);

			localLayoutParams4 = (LinearLayout.LayoutParams) mHolder.transBar
					.getLayoutParams();
			localLayoutParams4.weight = 40.0F;
			mHolder.transBar.setLayoutParams(localLayoutParams4);
		} else if (day >= 90) {//90天及以上
			convertView.setBackgroundResource(R.mipmap.jd4_03);

			localLayoutParams1 = (LinearLayout.LayoutParams) mHolder.textArea
					.getLayoutParams();
			localLayoutParams1.weight = 90.0F;
			mHolder.textArea.setLayoutParams(localLayoutParams1);

			localLayoutParams2 = (LinearLayout.LayoutParams) mHolder.weightLayout
					.getLayoutParams();
			localLayoutParams2.weight = 10.0F;
			mHolder.weightLayout.setLayoutParams(localLayoutParams2);

			mHolder.label.setText(day + "天");

			localLayoutParams3 = (LinearLayout.LayoutParams) mHolder.blueBar
					.getLayoutParams();
			localLayoutParams3.weight = 88.0F;
			mHolder.blueBar.setLayoutParams(localLayoutParams3);

			localLayoutParams4 = (LinearLayout.LayoutParams) mHolder.transBar
					.getLayoutParams();
			localLayoutParams4.weight = 0.0F;
			mHolder.transBar.setLayoutParams(localLayoutParams4);
		} else if (day <= 0) {
			convertView.setBackgroundResource(R.mipmap.jd1_03);

			localLayoutParams1 = (LinearLayout.LayoutParams) mHolder.textArea
					.getLayoutParams();
			localLayoutParams1.weight = 2.0F;
			mHolder.textArea.setLayoutParams(localLayoutParams1);

			localLayoutParams2 = (LinearLayout.LayoutParams) mHolder.weightLayout
					.getLayoutParams();
			localLayoutParams2.weight = 98.0F;
			mHolder.weightLayout.setLayoutParams(localLayoutParams2);

			mHolder.label.setText(day + "天");

			localLayoutParams3 = (LinearLayout.LayoutParams) mHolder.blueBar
					.getLayoutParams();
			localLayoutParams3.weight = 0.0F;
			mHolder.blueBar.setLayoutParams(localLayoutParams3);

			localLayoutParams4 = (LinearLayout.LayoutParams) mHolder.transBar
					.getLayoutParams();
			localLayoutParams4.weight = 0.0F;
			mHolder.transBar.setLayoutParams(localLayoutParams4);
		} else if ((day > 0) && (day < 7)) {
			convertView.setBackgroundResource(R.mipmap.jd1_03);

			localLayoutParams1 = (LinearLayout.LayoutParams) mHolder.textArea
					.getLayoutParams();
			// Text weight grows 3 per day: day 4 gives 12, leaving 88 for the remainder.
			int textWeight = day * 3;
			if (textWeight >= 21) {
				textWeight = 21;
			}
			int restWeight = 100 - textWeight;
			localLayoutParams1.weight = textWeight;
			mHolder.textArea.setLayoutParams(localLayoutParams1);

			localLayoutParams2 = (LinearLayout.LayoutParams) mHolder.weightLayout
					.getLayoutParams();
			localLayoutParams2.weight = restWeight;
			mHolder.weightLayout.setLayoutParams(localLayoutParams2);

			mHolder.label.setText(day + "天");

			localLayoutParams5 = (LinearLayout.LayoutParams) mHolder.blueBar
					.getLayoutParams();
			// Blue grows 2.85 per day: day 4 gives 11.4 blue and 76.6 transparent.
			float blueWeight = 2.85F * day;
			if (blueWeight >= 20.0F) {
				blueWeight = 20.0F;
			}
			float transWeight = 88.0F - blueWeight;
			localLayoutParams5.weight = blueWeight;
			mHolder.blueBar.setLayoutParams(localLayoutParams5);

			localLayoutParams6 = (LinearLayout.LayoutParams) mHolder.transBar
					.getLayoutParams();
			localLayoutParams6.weight = transWeight;
			mHolder.transBar.setLayoutParams(localLayoutParams6);
		} else if ((day > 7) && (day < 30)) {
			convertView.setBackgroundResource(R.mipmap.jd3_03);

			localLayoutParams1 = (LinearLayout.LayoutParams) mHolder.textArea
					.getLayoutParams();
			// Goes from the day-7 text weight of 21 toward 49 at 1.21 per day: day 20 gives 13 ×
			// 1.21 + 21 = 36.73, leaving 63.27.
			float textWeight = (day - 7) * 1.21F + 21.0F;
			if (textWeight >= 49.0F) {
				textWeight = 49.0F;
			}
			float restWeight = 100.0F - textWeight;
			localLayoutParams1.weight = textWeight;
			mHolder.textArea.setLayoutParams(localLayoutParams1);

			localLayoutParams2 = (LinearLayout.LayoutParams) mHolder.weightLayout
					.getLayoutParams();
			localLayoutParams2.weight = restWeight;
			mHolder.weightLayout.setLayoutParams(localLayoutParams2);

			mHolder.label.setText(day + "天");

			localLayoutParams5 = (LinearLayout.LayoutParams) mHolder.blueBar
					.getLayoutParams();
			// Blue starts from the day-7 value of 20: day 20 gives 35.73 blue and 52.27
			// transparent.
			float blueWeight = (day - 7) * 1.21F + 20.0F;
			if (blueWeight >= 48.0F) {
				blueWeight = 48.0F;
			}
			float transWeight = 88.0F - blueWeight;
			localLayoutParams5.weight = blueWeight;
			mHolder.blueBar.setLayoutParams(localLayoutParams5);

			localLayoutParams6 = (LinearLayout.LayoutParams) mHolder.transBar
					.getLayoutParams();
			localLayoutParams6.weight = transWeight;
			mHolder.transBar.setLayoutParams(localLayoutParams6);
		} else if ((day > 30) && (day < 90)) {
			convertView.setBackgroundResource(R.mipmap.jd4_03);

			localLayoutParams1 = (LinearLayout.LayoutParams) mHolder.textArea
					.getLayoutParams();
			// Goes from the day-30 text weight of 49 toward 90 at 0.68 per day: day 60 gives 69.4,
			// leaving 30.6.
			float textWeight = 49.0F + (day - 30) * 0.68F;
			if (textWeight >= 90.0F) {
				textWeight = 90.0F;
			}
			float restWeight = 100.0F - textWeight;
			localLayoutParams1.weight = textWeight;
			mHolder.textArea.setLayoutParams(localLayoutParams1);

			localLayoutParams2 = (LinearLayout.LayoutParams) mHolder.weightLayout
					.getLayoutParams();
			localLayoutParams2.weight = restWeight;
			mHolder.weightLayout.setLayoutParams(localLayoutParams2);

			mHolder.label.setText(day + "天");

			localLayoutParams5 = (LinearLayout.LayoutParams) mHolder.blueBar
					.getLayoutParams();
			// Blue starts from the day-30 value of 48 at 0.66 per day: day 60 gives 67.8 blue and
			// 20.2 transparent.
			float blueWeight = (day - 30) * 0.66F + 48.0F;
			if (blueWeight >= 88.0F) {
				blueWeight = 88.0F;
			}
			float transWeight = 88.0F - blueWeight;
			localLayoutParams5.weight = blueWeight;
			mHolder.blueBar.setLayoutParams(localLayoutParams5);

			localLayoutParams6 = (LinearLayout.LayoutParams) mHolder.transBar
					.getLayoutParams();
			localLayoutParams6.weight = transWeight;
			mHolder.transBar.setLayoutParams(localLayoutParams6);
		}

		return convertView;
	}

	/**
	 * The number of day entries stored for this group in childList.
	 */
	public int getChildrenCount(int groupPosition) {
		return ((List) activity.childList.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return activity.dataList.get(groupPosition);
	}

	public int getGroupCount() {
		return activity.dataList.size();
	}

	/**
	 * Group IDs are plain positions, like child IDs.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Shares the row layout with ActiveListAdapter, but reads the "account" key where that adapter
	 * reads "text".
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ExpendGroupHolder mHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.shouyi_to_active_list_item, null);
			mHolder = new ExpendGroupHolder(activity);
			mHolder.typeView = ((TextView) convertView
					.findViewById(R.id.yq_to_act_list_type));
			mHolder.accountView = ((TextView) convertView
					.findViewById(R.id.yq_to_act_list_account));
			mHolder.actNumView = ((TextView) convertView
					.findViewById(R.id.yq_to_act_list_act_num));
			mHolder.timeView = ((TextView) convertView
					.findViewById(R.id.yq_to_act_list_create_time));
			convertView.setTag(mHolder);
		} else {
			mHolder = (ExpendGroupHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> objMap = (Map<String, Object>) getGroup(groupPosition);
		
		// Shown unscaled with the 分 suffix, whereas ActiveListAdapter divides actNum by 100 and
		// appends 元.
		String mNum = String.valueOf((Integer) objMap.get("actNum"));
		
		mHolder.actNumView.setText(mNum.toString() + "分");
		mHolder.accountView.setText("" + objMap.get("account").toString());

		Calendar lCal = Calendar.getInstance();
		// createTime must be a Long in epoch milliseconds, or the cast throws.
		lCal.setTimeInMillis((Long) objMap.get("createTime"));
		mHolder.timeView.setText(DateFormat.format("yyyy-MM-dd",lCal.getTime()));
		mHolder.typeView.setText(objMap.get("typeText").toString());
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Child rows only display progress, so none of them can be selected.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
