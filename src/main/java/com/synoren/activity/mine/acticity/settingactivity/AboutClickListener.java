/*
 * Starts MoreWebViewActivity with a fixed title and AppConstants.ABOUT_URL. The extra keys title
 * and url must match what that activity reads.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

/**
 * MoreAboutActivity's "about" row opens the about page.
 */
class AboutClickListener implements View.OnClickListener {
	final MoreAboutActivity activity;

	AboutClickListener(MoreAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MoreWebViewActivity.class);
		intent.putExtra("title", "关于我们");
		intent.putExtra("url", AppConstants.ABOUT_URL);
		activity.startActivity(intent);
	}
}
