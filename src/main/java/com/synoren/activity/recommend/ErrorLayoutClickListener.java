/*
 * Retry runs runInitSteps on the fragment, repeating its initial steps as they are defined there.
 */
package com.synoren.activity.recommend;

import android.view.View;

/**
 * The network error layer of the recommendation page: the page and the sale list load again.
 */
class ErrorLayoutClickListener implements View.OnClickListener {
	final RecommendActivity fragment;

	ErrorLayoutClickListener(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.runInitSteps();
	}
}
