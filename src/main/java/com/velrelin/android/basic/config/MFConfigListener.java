/*
 * Callbacks run on the fetch worker thread. onReceived and onChanged follow a completed fetch, and
 * onFailed follows an exception.
 */
package com.velrelin.android.basic.config;

import android.content.Context;

import java.util.Map;

/**
 * 在线参数升级监听器
 *
 */
public interface MFConfigListener {
	public void onReceived(Context context, Map config);
	public void onChanged(Context context, Map changeConfig);
	public void onFailed(Context context);
}
