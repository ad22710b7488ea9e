/*
 * Opens FullScreenWebViewActivity with the first banner map's "link" as its url whenever the
 * banner is clicked. The list is held by reference and read at click time.
 */
package com.synoren.activity.search;

import android.content.Intent;
import android.view.View;

import com.synoren.lock.FullScreenWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The banner above a goods list (ClassifyActivity, ClassifyNoSearchActivity): opens the first
 * banner's page.
 */
class FocusClickListener implements View.OnClickListener {
	final android.app.Activity activity;
	final ArrayList banners;

	FocusClickListener(android.app.Activity activity, ArrayList banners) {
		this.activity = activity;
		this.banners = banners;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FullScreenWebViewActivity.class);
		// Only index 0 is read, so an empty list throws IndexOutOfBoundsException.
		intent.putExtra("url", (String) ((HashMap) banners.get(0)).get("link"));
		activity.startActivity(intent);
	}
}
