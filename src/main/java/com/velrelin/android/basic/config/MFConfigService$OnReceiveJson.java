package com.velrelin.android.basic.config;

/**
 * Receives the raw response body before parsing, including an empty one.
 */
public interface MFConfigService$OnReceiveJson{
	public void onReceive(String json);
}
