/*
 * A click opens MoreWebViewActivity with AppConstants.VERSION_URL as the "url" extra and a fixed
 * title as "title". It uses startActivity, so MoreHighSetActivity gets no result back and is not
 * finished.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

class BubugaoSettingClickListener
	implements View.OnClickListener
{
	final MoreHighSetActivity activity;

	BubugaoSettingClickListener(MoreHighSetActivity paramMoreHighSetActivity)
	{
		this.activity = paramMoreHighSetActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.putExtra("url", AppConstants.VERSION_URL);
		localIntent.putExtra("title", "步步高机型设置");
		localIntent.setClass(this.activity, MoreWebViewActivity.class);
		this.activity.startActivity(localIntent);
	}
}
