/*
 * Validates the registration form when the register button is tapped. Only if every check passes
 * does it show the loading dialog and call submitRegister with the raw field texts. Checks run in
 * a fixed order, and the first failure is reported through showErrorMessage before returning.
 */
package com.synoren.activity.account;

import android.view.View;

import com.common.util.NumberUtils;

class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    RegisterClickListener(RegisterActivity registeractivity) {
        super();
        registerActivity = registeractivity;
    }

    @Override
    public void onClick(View view) {

        // Fields can hold prompt text, so the prompt counts as empty. An empty or prompt-only
        // phone gives code 1, and a number failing NumberUtils.isMobileNO gives 6.
        if ("请输入您的手机号码".equals(registerActivity.accountInput.getText().toString())
                || registerActivity.accountInput.getText().toString().equals("")) {
            registerActivity.showErrorMessage(1);
            return;
        }

        if (!NumberUtils.isMobileNO(registerActivity.accountInput.getText().toString())) {
            registerActivity.showErrorMessage(6);
            return;
        }

        if (registerActivity.pwdInput.getText().toString().equals("请输入密码")
                || registerActivity.pwdInput.getText().toString()
                .equals("")) {
            registerActivity.showErrorMessage(2);
            return;
        }

        // A filled password that fails NumberUtils.checkPasswordRule reports -8, whose message
        // gives the 6-16 length range.
        if (!NumberUtils.checkPasswordRule(registerActivity.pwdInput
                .getText().toString())) {
            registerActivity.showErrorMessage(-8);
            return;
        }

        // Here the repeat field is only checked for being filled. Equality with the password is
        // tested last, after the agreement, so an empty repeat with the agreement unticked reports
        // 3, not 5.
        if (registerActivity.pwdRepeatInput.getText()
                .toString().equals("请确认密码")
                || registerActivity.pwdRepeatInput.getText().toString().equals(""))

        {
            registerActivity.showErrorMessage(3);
            return;
        }

        if (!registerActivity.agreementCheck.isChecked())

        {
            registerActivity.showErrorMessage(5);
            return;
        }

        if (!registerActivity.pwdRepeatInput.getText()
                .toString().equals(registerActivity.pwdInput.getText().toString())) {
            registerActivity.showErrorMessage(-5);
            return;
        }

        // The dialog is shown before the request starts, and RegisterResponseCallback dismisses it
        // on every reply or error.
        registerActivity.loadingDialog.setMessage("正在加载..");
        registerActivity.loadingDialog.setType(1);//type=1为加载状态
        registerActivity.loadingDialog.setupView();
        registerActivity.loadingDialog.show();

        registerActivity.submitRegister(
                registerActivity.accountInput.getText().toString(),
                registerActivity.pwdInput.getText().toString(),
                registerActivity.inviteInput.getText().toString());
    }
}
