/*
 * Validates the password-change form on PwdResetActivity. Checks run in order: old password, new
 * password, password rule, confirmation, then match. The first failing check shows its numbered
 * message. Once everything passes, it shows a loading dialog and calls submitPasswordReset.
 */
package com.synoren.activity.account;

import android.view.View;

import com.common.util.NumberUtils;

class PwdResetSubmitListener implements View.OnClickListener{

	final PwdResetActivity activity;

	PwdResetSubmitListener(PwdResetActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// Only blank fields count as empty here; no prompt text is compared, unlike the
		// new-password form.
		if (activity.oldPwdInput.getText().toString().equals("")) {
			activity.showErrorMessage(1);
		} else if (activity.newPwdInput.getText().toString().equals("")) {
			activity.showErrorMessage(2);
		} else if (!NumberUtils.checkPasswordRule(activity.newPwdInput.getText().toString())) {
			activity.showErrorMessage(-8);
		} else if (activity.repeatPwdInput.getText().toString().equals("")) {
			activity.showErrorMessage(3);
		} else if (activity.repeatPwdInput.getText().toString()
				.equals(activity.newPwdInput.getText().toString())) {

			activity.loadingDialog.setType(1);
			activity.loadingDialog.setMessage("正在加载..");
			activity.loadingDialog.setupView();
			activity.loadingDialog.show();

			// The arguments are the account name, the new password and the old password, in that
			// order. PwdResetResponseHandler dismisses loadingDialog when the reply arrives.
			activity.submitPasswordReset(activity.accountName, activity.newPwdInput.getText().toString(),
					activity.oldPwdInput.getText().toString());

		} else {
			// Reached when the confirmation is filled but differs from the new password.
			activity.showErrorMessage(-4);
		}
	}
}
