/*
 * Adapts a list of HashMap rows, each read through its "type" and "title" keys, into help-list
 * views for MoreHelpActivityNew. getView recycles rows through a HelpViewHolder kept in the view
 * tag. It puts the title in the heading view for type 1, or in the help view for types 0 and 2.
 * Only getCount reads the list; getItem and getItemId return fixed values.
 */
package com.synoren.activity.more;

import com.common.util.StringUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoren.activity.R;


import java.util.ArrayList;
import java.util.HashMap;

class MoreHelpAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	final MoreHelpActivityNew activity;

	/**
	 * The caller's list is kept by reference, replacing the empty ArrayList set at declaration.
	 */
	public MoreHelpAdapter(MoreHelpActivityNew paramMoreHelpActivity, ArrayList paramArrayList)
	{
		this.activity = paramMoreHelpActivity;
		this.inflater = LayoutInflater.from(paramMoreHelpActivity);
		this.items = paramArrayList;
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int paramInt)
	{
		return null;
	}

	@Override
	public long getItemId(int paramInt)
	{
		return 0L;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		HelpViewHolder localHelpViewHolder;
		// A row is inflated and its TextViews looked up only when there is no view to recycle. The
		// else branch reads the saved holder back from the tag.
		if (paramView == null)
		{
			localHelpViewHolder = new HelpViewHolder(this.activity);
			// With a null parent, the layout's root layout parameters are not applied during
			// inflation.
			paramView = this.inflater.inflate(R.layout.item_morehelp, null);
			localHelpViewHolder.titleView = (TextView)paramView.findViewById(R.id.tv_title);
			localHelpViewHolder.helpView = (TextView)paramView.findViewById(R.id.tv_help);
			paramView.setTag(localHelpViewHolder);
		}
		else
		{
			localHelpViewHolder = (HelpViewHolder)paramView.getTag();
		}
		// The type is parsed from its string form, so "1" and Integer 1 both select heading mode.
		// A missing type throws NullPointerException, and non-numeric text throws
		// NumberFormatException.
		switch (Integer.valueOf(((HashMap)this.items.get(paramInt)).get("type").toString()).intValue())
		{
		case 0:
		{
			// An empty title skips every update, so the row keeps whatever visibility and text its
			// views already had.
			if (!StringUtils.isEmpty(((HashMap) (this.items.get(paramInt))).get("title").toString()))
			{
				localHelpViewHolder.titleView.setVisibility(View.GONE);
				localHelpViewHolder.helpView.setVisibility(View.VISIBLE);
				localHelpViewHolder.helpView.setText(((HashMap) (this.items.get(paramInt))).get("title").toString());
			}
			break;
		}
		case 1:
		{
			if (!StringUtils.isEmpty(((HashMap) (this.items.get(paramInt))).get("title").toString()))
			{
				localHelpViewHolder.titleView.setVisibility(View.VISIBLE);
				localHelpViewHolder.helpView.setVisibility(View.GONE);
				localHelpViewHolder.titleView.setText(((HashMap) (this.items.get(paramInt))).get("title").toString());
			}
			break;
		}
		case 2:
		{
			if (!StringUtils.isEmpty(((HashMap) (this.items.get(paramInt))).get("title").toString()))
			{
				localHelpViewHolder.titleView.setVisibility(View.GONE);
				localHelpViewHolder.helpView.setVisibility(View.VISIBLE);
				localHelpViewHolder.helpView.setText(((HashMap) (this.items.get(paramInt))).get("title").toString());
			}
			break;
		}
		default:
			break;
		}
		return paramView;
	}
}
