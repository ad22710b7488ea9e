/*
 * Starts NewsCenterActivity, with the hosting activity as the intent's context and the fragment
 * doing the launch.
 */
package com.synoren.activity.recommend;

import android.content.Intent;
import android.view.View;

/**
 * The message icon: opens the message centre.
 */
class MessageClickListener implements View.OnClickListener {
	final RecommendActivity fragment;

	MessageClickListener(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), com.synoren.activity.news.NewsCenterActivity.class));
	}
}
