/*
 * A ResultCallback for DetailActivity whose onResult is empty, so any result delivered to it does
 * nothing.
 */
package com.synoren.activity.shouyi;

import com.common.util.ResultCallback;

class DetailNoopCallback
implements ResultCallback{
	final DetailActivity activity;
	DetailNoopCallback(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}
	@Override
	public void onResult(String paramString) {	}
}
