/*
 * A click starts MoreWebViewActivity, passing AppConstants.MEIZU_URL as "url" and a fixed title as
 * "title". No result comes back, and MoreHighSetActivity is left open.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

class MeizuSettingClickListener
		implements View.OnClickListener
{
	final MoreHighSetActivity activity;

	MeizuSettingClickListener(MoreHighSetActivity paramMoreHighSetActivity)
	{
		this.activity = paramMoreHighSetActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.putExtra("url", AppConstants.MEIZU_URL);
		localIntent.putExtra("title", "魅族机型设置");
		localIntent.setClass(this.activity, MoreWebViewActivity.class);
		this.activity.startActivity(localIntent);
	}
}
