/*
 * Starts MoreHighSetActivity for a result with request code 1. Its LchgsetConfirmListener answers
 * with result code 1 and an empty "lchgset" extra.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

class OpenHighSetListener
	implements View.OnClickListener
{
	final MoreLcsetActivity activity;

	OpenHighSetListener(MoreLcsetActivity paramMoreLcsetActivity)
	{
		this.activity = paramMoreLcsetActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, MoreHighSetActivity.class);
		this.activity.startActivityForResult(localIntent, 1);
	}
}
