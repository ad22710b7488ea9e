/*
 * Counts started activities to see when the app leaves the foreground, and then forces a send that
 * skips the interval.
 */
package com.velrelin.android.basic.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velrelin.android.basic.Mofang;

/**
 * Sends the pending statistics when the app's last visible activity stops, i.e. the app goes to
 * the background. Page times are recorded by the Mofang.onResume/onPause calls in the activities.
 */
public class MFActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	
	/**
	 * Started minus stopped activities. When one activity opens another, the new one starts before
	 * the old one stops, so the count stays above zero.
	 */
	private int startedCount = 0;
	
	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
		// Clamped at zero, so a stop without a matching start cannot push later counts below zero.
		if(--startedCount <= 0) {
			startedCount = 0;
			Mofang.sendDataInBackground(activity, true);
		}
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
	}
	
	@Override
	public void onActivityPaused(Activity activity) {
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
