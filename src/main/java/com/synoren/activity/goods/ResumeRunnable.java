/*
 * Runs later than onResume, so it checks isAdded first and records nothing once the fragment has
 * been detached.
 */
package com.synoren.activity.goods;

/**
 * Posted by FragmentSelfGood.onResume: records the page view.
 */
class ResumeRunnable implements Runnable {
	final FragmentSelfGood fragment;

	ResumeRunnable(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			fragment.trackPage();
		}
	}
}
