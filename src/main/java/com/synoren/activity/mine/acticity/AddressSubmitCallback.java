/*
 * Passes the integer code of the add or change reply to MineAddressEditActivity's
 * showResultMessage, which decides what the user sees.
 */
package com.synoren.activity.mine.acticity;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * act=addaddress / changeaddress reply for MineAddressEditActivity: the server's code is the
 * message type the screen shows (5 added, 2 changed, negative for what was refused).
 */
class AddressSubmitCallback extends OkHttpUtils.MyCallback {
	final MineAddressEditActivity activity;

	AddressSubmitCallback(MineAddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			activity.showResultMessage(new JSONObject(response).getInt("code"));
		} catch (JSONException e) {
			// A reply that isn't JSON with an integer code only closes the loading dialog and
			// shows no message.
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		// A network failure reaches the screen as code -7, through the same path as a server
		// answer.
		activity.showResultMessage(-7);
	}
}
