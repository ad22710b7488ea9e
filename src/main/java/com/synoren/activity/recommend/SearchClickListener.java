/*
 * Starts SearchActivity, with the hosting activity as the intent's context and the fragment doing
 * the launch.
 */
package com.synoren.activity.recommend;

import android.content.Intent;
import android.view.View;

/**
 * The search icon: opens the search.
 */
class SearchClickListener implements View.OnClickListener {
	final RecommendActivity fragment;

	SearchClickListener(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), com.synoren.activity.search.SearchActivity.class));
	}
}
