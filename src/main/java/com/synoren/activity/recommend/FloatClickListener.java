/*
 * Taps do nothing while paramMap is null; HomeDataCallback sets it with the float block's url, and
 * an empty labelId and title are passed.
 */
package com.synoren.activity.recommend;

import com.synoren.activity.recommend.view.OnFloatClickListener;

/**
 * A tap on the floating icon: opens the link the page gave it.
 */
class FloatClickListener implements OnFloatClickListener {
	final RecommendActivity fragment;

	FloatClickListener(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFloatClick() {
		if (fragment.paramMap != null) {
			fragment.openUrlOrPage((String) fragment.paramMap.get("url"), "", "");
		}
	}
}
