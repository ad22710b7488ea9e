/*
 * Computes the total cache size with CacheUtil on a background thread and then writes the returned
 * text into MineSettingActivity's cacheSizeText.
 */
package com.synoren.activity.mine.acticity;

import android.os.AsyncTask;

import com.common.util.CacheUtil;

/**
 * Measures the caches off the main thread and shows the size on MineSettingActivity.
 */
class CacheSizeTask extends AsyncTask<String, Void, String> {
	final MineSettingActivity activity;

	CacheSizeTask(MineSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Thin wrapper over execute; like any AsyncTask, one instance can be started only once.
	 */
	void start(String... params) {
		execute(params);
	}

	@Override
	protected String doInBackground(String... params) {
		return CacheUtil.getTotalCacheSize(activity);
	}

	@Override
	protected void onPostExecute(String size) {
		// onPostExecute runs on the main thread, so the TextView can be changed here.
		activity.cacheSizeText.setText(size);
	}
}
