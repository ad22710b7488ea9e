/*
 * Makes LoginActivity's code field behave as if it had a hint by putting real prompt text into it.
 * Gaining focus clears the prompt, and losing focus while the field is empty writes the prompt
 * back in AppConstants.ORANGE_LIGHT.
 */
package com.synoren.activity.account;

import android.view.View;

import com.common.config.AppConstants;

class CodeHintFocusListener implements View.OnFocusChangeListener {
    final LoginActivity loginActivity;

    CodeHintFocusListener(LoginActivity loginactivity) {
        super();
        loginActivity = loginactivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Only the exact prompt is cleared, so a code the user already typed survives
            // refocusing.
            if (loginActivity.codeInput.getText().toString().length() > 0 &&
                    loginActivity.codeInput.getText().toString().equals("请输入验证码")) {
                loginActivity.codeInput.setText("");
            }
            // The typing colour is set on every focus gain, whether or not the prompt was cleared.
            loginActivity.codeInput.setTextColor(-1);

        } else {

            if (loginActivity.codeInput.getText().toString().length() <= 0) {
                loginActivity.codeInput.setText("请输入验证码");
                loginActivity.codeInput.setTextColor(AppConstants.ORANGE_LIGHT);
            }
        }
    }
}
