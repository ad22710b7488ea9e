/*
 * A click opens MoreWebViewActivity with AppConstants.ACER_URL as "url" and a fixed title as
 * "title". MoreHighSetActivity stays open because startActivity returns no result.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

class LenovoSettingClickListener
	implements View.OnClickListener
{
	final MoreHighSetActivity activity;

	LenovoSettingClickListener(MoreHighSetActivity paramMoreHighSetActivity)
	{
		this.activity = paramMoreHighSetActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.putExtra("url", AppConstants.ACER_URL);
		localIntent.putExtra("title", "联想机型设置");
		localIntent.setClass(this.activity, MoreWebViewActivity.class);
		this.activity.startActivity(localIntent);
	}
}
