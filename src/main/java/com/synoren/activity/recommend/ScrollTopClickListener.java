/*
 * Jumps the fragment's list to row 0 without animation and hides the button until a scroll shows
 * it again.
 */
package com.synoren.activity.recommend;

import android.view.View;

/**
 * The back-to-top button: the list goes back to its top and the button hides.
 */
class ScrollTopClickListener implements View.OnClickListener {
	final RecommendActivity fragment;

	ScrollTopClickListener(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.listView.setSelection(0);
		fragment.scrollTopImage.setVisibility(View.GONE);
	}
}
