/*
 * Sets the back-to-top button to GONE, the same state ScrollYListener sets whenever scrollY is at
 * most the list's height.
 */
package com.synoren.activity.goods;

import android.view.View;

/**
 * Runs just after FragmentSelfGood's list went back to its top: the back-to-top button hides.
 */
class ScrollTopRunnable implements Runnable {
	final FragmentSelfGood fragment;

	ScrollTopRunnable(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.scrollTopIcon.setVisibility(View.GONE);
	}
}
