/*
 * A click opens MoreWebViewActivity with AppConstants.OPPO_URL as "url" and a fixed title as
 * "title". Because startActivity is used, MoreHighSetActivity stays open and receives no result.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

class OppoSettingClickListener
		implements View.OnClickListener
{
	final MoreHighSetActivity activity;

	OppoSettingClickListener(MoreHighSetActivity paramMoreHighSetActivity)
	{
		this.activity = paramMoreHighSetActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.putExtra("url", AppConstants.OPPO_URL);
		localIntent.putExtra("title", "OPPO机型设置");
		localIntent.setClass(this.activity, MoreWebViewActivity.class);
		this.activity.startActivity(localIntent);
	}
}
