/*
 * Processes the server's reply to a new-password submission from PwdNewActivity. The "msg" code is
 * stored on the activity. On "2", it dismisses the progress dialog and hands the phone number, new
 * password, decrypted notphone value and type 1 to IdentifyCodeActivity, then closes this screen.
 * Listed error codes show the error dialog of the same number; any other code, and every I/O or
 * JSON failure, shows -2.
 */
package com.synoren.activity.account;

import android.content.Intent;

import com.common.util.CryptoUtil;
import com.common.util.JsonResponseHandler;
import com.synoren.activity.common.IdentifyCodeActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PwdNewSubmitHandler extends JsonResponseHandler{

	final PwdNewActivity activity;

	PwdNewSubmitHandler(PwdNewActivity activity){

		this.activity = activity;
	}

	@Override
	public void onError(IOException e) {

		if (activity.messageDialog != null)
			activity.messageDialog.dismiss();
		activity.showErrorDialog(-2);
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			// The code is kept in the activity's phoneNumber field, so it remains readable there
			// after this call returns.
			activity.phoneNumber = response.getString("msg");

			if (activity.phoneNumber != null && activity.phoneNumber.equals("2")) {

				if (activity.messageDialog != null)
					activity.messageDialog.dismiss();

				Intent intent = new Intent();
				intent.putExtra("name", activity.phoneInput.getText().toString());
				intent.putExtra("npwd", activity.newPwdInput.getText().toString());
				// notphone arrives encrypted and is passed on decrypted. If the key is missing, a
				// JSONException is thrown before the next screen starts, and the catch below
				// reports -2.
				intent.putExtra("notphone", CryptoUtil.decrypt(response.getString("notphone")));
				intent.putExtra("type", 1);
				intent.setClass(activity, IdentifyCodeActivity.class);
				activity.startActivity(intent);
				activity.finish();

			} else if (activity.phoneNumber != null && activity.phoneNumber.equals("-3")) {
				activity.showErrorDialog(-3);
			} else if (activity.phoneNumber != null && activity.phoneNumber.equals("-1")) {
				activity.showErrorDialog(-1);
			} else if (activity.phoneNumber != null && activity.phoneNumber.equals("7")) {
				activity.showErrorDialog(7);
			} else if (activity.phoneNumber != null && activity.phoneNumber.equals("14")) {
				activity.showErrorDialog(14);
			} else if (activity.phoneNumber != null && activity.phoneNumber.equals("-11")) {
				activity.showErrorDialog(-11);
			} else {
				activity.showErrorDialog(-2);
			}
		} catch (JSONException e) {

			// Both failure paths close messageDialog before reporting -2, so the progress dialog
			// does not stay on screen.
			if (activity.messageDialog != null)
				activity.messageDialog.dismiss();
			activity.showErrorDialog(-2);
		}
	}
}
