/*
 * A click opens GuideSettingActivity for a result with request code 1, but only when
 * guide.buildGuideViews() returns a non-empty list. The views are built on each click only to be
 * counted.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.guide.GuideSettingActivity;

class LcsetGuideClickListener
	implements View.OnClickListener
{
	final MoreLcsetActivity activity;

	LcsetGuideClickListener(MoreLcsetActivity paramMoreLcsetActivity)
	{
		this.activity = paramMoreLcsetActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		if (this.activity.guide.buildGuideViews().size() > 0)
		{
			Intent localIntent = new Intent();
			localIntent.setClass(this.activity, GuideSettingActivity.class);
			this.activity.startActivityForResult(localIntent, 1);
		}
	}
}
