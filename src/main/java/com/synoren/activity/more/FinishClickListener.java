/*
 * Finishes MyAccountActivity on any click of the view it is attached to. No result or extras are
 * set here.
 */
package com.synoren.activity.more;

import android.view.View;

class FinishClickListener
	implements View.OnClickListener
{
	final MyAccountActivity activity;

	FinishClickListener(MyAccountActivity paramMyAccountActivity)
	{
		this.activity = paramMyAccountActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		this.activity.finish();
	}
}
