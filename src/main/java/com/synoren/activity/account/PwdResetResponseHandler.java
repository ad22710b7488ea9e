/*
 * Processes the server's reply to a password change from PwdResetActivity. On "2", it closes the
 * loading dialog and sends the account name, new password, notphone and an isLoginRst flag to
 * IdentifyCodeActivity. On "-10", it opens a ResultDialog where both the result callback and the
 * cancel listener log the user out; they reach the activity through this handler's field. Other
 * listed codes show the matching error message; unknown codes, JSON errors and I/O errors show -2.
 */
package com.synoren.activity.account;

import android.content.Intent;
import android.view.Window;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;
import com.synoren.activity.common.IdentifyCodeActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PwdResetResponseHandler extends JsonResponseHandler{

	final  PwdResetActivity activity;

	PwdResetResponseHandler(PwdResetActivity activity){
		this.activity = activity;
	}

	@Override
	public void onError(IOException e) {

		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		activity.showErrorMessage(-2);
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			activity.errorCode = response.getString("msg");

			if (activity.errorCode != null && activity.errorCode.equals("2")) {

				if (activity.loadingDialog != null)
					activity.loadingDialog.dismiss();

				Intent intent = new Intent();
				intent.putExtra("name", activity.accountName);
				intent.putExtra("npwd", activity.newPwdInput.getText().toString());
				intent.putExtra("type", 1);
				// notphone is taken from the activity as it is, unlike PwdNewSubmitHandler, which
				// decrypts it from the reply.
				intent.putExtra("notphone", activity.notPhone);
				intent.putExtra("isLoginRst", "1");
				intent.setClass(activity, IdentifyCodeActivity.class);
				activity.startActivity(intent);
				activity.finish();

			} else if (activity.errorCode != null && activity.errorCode.equals("-10")) {

				// 其他设备已在登录,需要重新登录
				activity.resultDialog = new ResultDialog(activity, "dialog", new LoginRedirectCallback(this));
				// Touching outside the dialog is allowed to cancel it, so the cancel listener must
				// also log out. This way every way of leaving the dialog leads back to the login
				// screen.
				activity.resultDialog.setOnCancelListener(new LoginRedirectCancelListener(this));
				// Window features have to be requested before a dialog's content is set, so this
				// call stays ahead of setupView and show.
				activity.resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				activity.resultDialog.setCanceledOnTouchOutside(true);
				activity.resultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
				activity.resultDialog.setType(2);
				activity.resultDialog.setupView();
				activity.resultDialog.show();

			} else if (activity.errorCode != null && activity.errorCode.equals("-3")) {
				activity.showErrorMessage(-3);
			} else if (activity.errorCode != null && activity.errorCode.equals("-1")) {
				activity.showErrorMessage(-1);
			} else if (activity.errorCode != null && activity.errorCode.equals("-6")) {
				activity.showErrorMessage(-6);
			} else if (activity.errorCode != null && activity.errorCode.equals("7")) {
				activity.showErrorMessage(7);
			} else if (activity.errorCode != null && activity.errorCode.equals("14")) {
				activity.showErrorMessage(14);
			} else {

				// Any code not listed above, including an unexpected success value, is reported as
				// -2.
				activity.showErrorMessage(-2);
			}
		} catch (JSONException e) {

			if (activity.loadingDialog != null)
				activity.loadingDialog.dismiss();
			activity.showErrorMessage(-2);
		}
	}
}
