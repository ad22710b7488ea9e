/*
 * Caches the title and help TextViews of one help row. MoreHelpAdapter stores it in the row's tag
 * so the row can be reused.
 */
package com.synoren.activity.more;

import android.widget.TextView;

class HelpViewHolder
{
	TextView helpView;
	TextView titleView;
	
	final MoreHelpActivityNew activity;

	HelpViewHolder(MoreHelpActivityNew paramMoreHelpActivity)
	{
		this.activity = paramMoreHelpActivity;
	}
}
