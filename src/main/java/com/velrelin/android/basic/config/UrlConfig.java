package com.velrelin.android.basic.config;

/**
 * Holds one fixed endpoint string as a public constant.
 */
public class UrlConfig {
	
	public static final String ONLINE_UPDATE = "http://m.config-service.example/online_update/";
}
