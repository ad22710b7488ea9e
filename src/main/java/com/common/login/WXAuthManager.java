/*
 * Keeps only the latest WeChat response; each call to handleResp replaces the previous one.
 */
package com.common.login;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat login: WXEntryActivity hands it each SendAuth response the SDK delivers.
 */
public class WXAuthManager {
	/**
	 * Built when the class loads, so getInstance never returns null.
	 */
	private static final WXAuthManager instance = new WXAuthManager();

	/** The last login response, null until one arrives. */
	private BaseResp lastResp;

	public static WXAuthManager getInstance() {
		return instance;
	}

	public void handleResp(BaseResp resp) {
		lastResp = resp;
	}
}
