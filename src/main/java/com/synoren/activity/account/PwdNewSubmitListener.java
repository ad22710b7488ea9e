/*
 * Validates the new-password form, then either shows one error dialog or starts the reset request.
 * Checks run in a fixed order: phone, new password, password rule, confirmation, and finally
 * whether the two passwords match. Only the first failing check is reported on each click.
 */
package com.synoren.activity.account;

import android.view.View;

import com.common.util.NumberUtils;

class PwdNewSubmitListener implements View.OnClickListener{

	final PwdNewActivity activity;

	PwdNewSubmitListener(PwdNewActivity activity){
	   this.activity = activity;
	}

    @Override
    public void onClick(View view) {
        // A field counts as empty when it is blank or still equals its prompt text.
        if ("请输入您的手机号码".equals(activity.phoneInput.getText().toString()) || activity.phoneInput.getText().toString().equals("")) {
            activity.showErrorDialog(1);
        } else if (activity.newPwdInput.getText().toString().equals("请输入新密码") || activity.newPwdInput.getText().toString().equals("")) {
            activity.showErrorDialog(2);
        } else if (!NumberUtils.checkPasswordRule(activity.newPwdInput.getText().toString())) {
            activity.showErrorDialog(-8);
        } else if (activity.repeatPwdInput.getText().toString().equals("请确认新密码") || activity.repeatPwdInput.getText().toString().equals("")) {
            activity.showErrorDialog(3);
        } else if (activity.repeatPwdInput.getText().toString().equals(activity.newPwdInput.getText().toString())) {

            // The progress dialog is shown before resetPassword is called. PwdNewSubmitHandler
            // dismisses messageDialog when a success or failure comes back.
            activity.messageDialog.setType(1);
            activity.messageDialog.setMessage("正在提交..");
            activity.messageDialog.setupView();
            activity.messageDialog.show();

            // 提交
            activity.resetPassword(activity.phoneInput.getText().toString(), activity.newPwdInput.getText().toString());

        } else {
            // Reached only when both password fields are filled and pass the rule, but do not
            // match.
            activity.showErrorDialog(-4);
        }
    }
}
