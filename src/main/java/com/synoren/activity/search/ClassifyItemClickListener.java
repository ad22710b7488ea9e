/*
 * Opens FullScreenWebViewActivity with a url extra taken from the link key of the first banner
 * map, whichever banner was showing.
 */
package com.synoren.activity.search;

import android.content.Intent;
import android.view.View;

import com.synoren.lock.FullScreenWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The banner above FragmentClassify's list: opens the first banner's page.
 */
class ClassifyItemClickListener implements View.OnClickListener {
	final FragmentClassify fragment;
	final ArrayList banners;

	ClassifyItemClickListener(FragmentClassify fragment, ArrayList banners) {
		this.fragment = fragment;
		this.banners = banners;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), FullScreenWebViewActivity.class);
		// Only index 0 is read. An empty banners list throws IndexOutOfBoundsException, and a
		// missing link key puts a null url.
		intent.putExtra("url", (String) ((HashMap) banners.get(0)).get("link"));
		fragment.startActivity(intent);
	}
}
