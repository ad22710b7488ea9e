/*
 * Handles the server's reply to a login request on LoginActivity. Replies are dispatched by their
 * "msg" code. Codes "2" and "3" replace the saved account with the returned pwd and userKey, then
 * open the main screen with the phone number and invite code; "3" also adds a toTech flag.
 * Negative codes show numbered error dialogs, and "-50" shows the server's own msgText. Network
 * failure and malformed JSON both end in error dialog -13.
 */
package com.synoren.activity.account;

import android.content.Intent;

import com.common.util.DebugLog;
import com.common.util.JsonUtil;
import com.synoren.activity.MainFragementActivity;
import com.synoren.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends NetworkUtils.JsonHandler{

	final LoginActivity activity;

	LoginResponseHandler(LoginActivity activity){
		this.activity = activity;
	}

    @Override
    public void onSuccess(Object response) {
     JSONObject data = (JSONObject) response;
     this.handleLoginResponse(data);
    }

	@Override
	public void onFailure(IOException e) {
		activity.showErrorDialog(-13);
	}

	public void handleLoginResponse(JSONObject response) {

		// A null or empty object has no "msg" key, so it is reported as -1 here before getString
		// could throw.
		if (response == null || response.length() <=0) {
			activity.showErrorDialog(-1);
			return;
		}

		try {
			String phoneNumber = response.getString("msg");
			if (phoneNumber != null && phoneNumber.equals("2")) {

				activity.inviteCode = response.getString("ivcode");
				// The same pwd value is passed as both the second and the third argument of
				// saveAccount.
				String key = response.getString("pwd");
				try {
					// Clearing first makes the new login replace any earlier saved account. If
					// anything here throws, including a missing userKey, the error is only logged
					// and navigation still goes ahead.
					activity.accountStore.clearAccount();
					activity.accountStore.saveAccount(activity.phoneInput.getText().toString(), key, key,
							response.getString("userKey"));
				} catch (Exception e) {
					if (DebugLog.isDebugEnabled())
						DebugLog.debug(activity.tag, e.getMessage());
				}

				Intent intent = new Intent();
				intent.putExtra("name", activity.phoneInput.getText().toString());
				intent.putExtra("ivcode", activity.inviteCode);
				intent.setClass(activity, MainFragementActivity.class);
				activity.startActivity(intent);
				// Finishing here keeps the login screen from remaining under the main screen.
				activity.finish();

			} else if (phoneNumber != null && phoneNumber.equals("3")) {

				String key = response.getString("pwd");
				activity.inviteCode = response.getString("ivcode");
				try {
					activity.accountStore.clearAccount();
					activity.accountStore.saveAccount(activity.phoneInput.getText().toString(), key, key,
							response.getString("userKey"));
				} catch (Exception e) {
					if (DebugLog.isDebugEnabled())
						DebugLog.debug("IdentifyCodeActivity", e.getMessage());
				}
				Intent intent = new Intent();
				intent.putExtra("name", activity.phoneInput.getText().toString());
				intent.putExtra("ivcode", activity.inviteCode);
				// The toTech extra is what separates the "3" path from the "2" path; apart from
				// it, they differ only in the debug log tag.
				intent.putExtra("toTech", "1");
				intent.setClass(activity, MainFragementActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else if (phoneNumber != null && phoneNumber.equals("-1")) {
				activity.showErrorDialog(-8);
			} else if (phoneNumber != null && phoneNumber.equals("-2")) {
				activity.showErrorDialog(-7);
			} else if (phoneNumber != null && phoneNumber.equals("-3")) {
				activity.showErrorDialog(-12);
			} else if(phoneNumber != null && phoneNumber.equals("-50")){
				String message=JsonUtil.getString(response,"msgText");
				activity.loadingDialog.setType(3);
				activity.loadingDialog.setMessage(message);
				activity.loadingDialog.setupView();
				// isFinishing stops the dialog from being shown on an activity that is already
				// closing. Any code not listed above leaves the screen unchanged.
				if (!activity.isFinishing())
					activity.loadingDialog.show();
			}

		} catch (JSONException e) {
			// A missing msg, ivcode or pwd lands here as -13. A missing userKey does not: it is
			// caught by the inner try instead.
			activity.showErrorDialog(-13);
		}
	}
}
