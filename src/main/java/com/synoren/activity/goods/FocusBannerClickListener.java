/*
 * Opens FullScreenWebViewActivity with the first banner's link as its "url" extra, whichever part
 * of the banner is tapped.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.view.View;

import com.synoren.lock.FullScreenWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FragmentSelfGood's banner above the goods: opens the first banner's page.
 */
class FocusBannerClickListener implements View.OnClickListener {
	final FragmentSelfGood fragment;
	final ArrayList data;

	FocusBannerClickListener(FragmentSelfGood fragment, ArrayList data) {
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), FullScreenWebViewActivity.class);
		// data must hold at least one HashMap whose "link" value is a String; index 0 is always
		// used.
		intent.putExtra("url", (String) ((HashMap) data.get(0)).get("link"));
		fragment.startActivity(intent);
	}
}
