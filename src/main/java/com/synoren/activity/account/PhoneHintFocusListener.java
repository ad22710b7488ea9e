/*
 * Fakes a hint in the login screen's phone field by putting a fixed prompt string in while the
 * field is empty and unfocused, and removing it on focus.
 */
package com.synoren.activity.account;

import android.view.View;

import com.common.config.AppConstants;

class PhoneHintFocusListener implements View.OnFocusChangeListener {
    final LoginActivity loginActivity;

    PhoneHintFocusListener(LoginActivity loginactivity) {
        super();
        loginActivity = loginactivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Clears the field only while it still holds the prompt, so a typed number survives
            // refocusing.
            if (loginActivity.phoneInput.getText().toString().length() > 0 &&
                    loginActivity.phoneInput.getText().toString().equals("请输入您的手机号码")) {
                loginActivity.phoneInput.setText("");
            }

            // -1 is the ARGB int 0xFFFFFFFF, opaque white, for real input.
            loginActivity.phoneInput.setTextColor(-1);

        } else {

            // On blur an empty field gets the prompt back in the hint colour.
            if (loginActivity.phoneInput.getText().toString().length() <= 0) {
                loginActivity.phoneInput.setText("请输入您的手机号码");
                loginActivity.phoneInput.setTextColor(AppConstants.ORANGE_LIGHT);
            }
        }
    }
}
