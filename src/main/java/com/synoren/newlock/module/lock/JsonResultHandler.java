/*
 * Handles a JSON network reply for LockView. On success it checks for a msg of "2", then asks the
 * controller to show a score notification with the first URL, the ivcode and the decrypted actnum.
 * Failures and JSON errors are ignored.
 */
package com.synoren.newlock.module.lock;

import com.common.util.CryptoUtil;
import com.synoren.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResultHandler extends NetworkUtils.JsonHandler {
	final LockView controller;
	final String[] urls;

	JsonResultHandler(LockView adViewControllerV, String[] urlsV) {
		controller = adViewControllerV;
		urls = urlsV;
	}

	@Override
	public void onSuccess(Object response) {
		handleResult((JSONObject) response);
	}

	@Override
	public void onFailure(IOException error) {
	}

	public void handleResult(JSONObject response) {
		try {
			if ((response != null) && (response.getString("msg") != null) && (response.getString("msg").equals("2"))) {
				String ivcode = response.getString("ivcode");
				String actnum = response.getString("actnum") == null ? "0" : CryptoUtil.decrypt(response.getString("actnum"));
				controller.showScoreNotification(urls[0], ivcode, actnum, 2, null);
			}
		} catch (JSONException e) {
		}
	}
}
