/*
 * Gives LoginActivity's invite-code field a hint by writing real prompt text into it. Gaining
 * focus clears the prompt and sets the typing colour, and losing focus while the field is empty
 * restores the prompt in AppConstants.ORANGE_LIGHT.
 */
package com.synoren.activity.account;

import android.view.View;

import com.common.config.AppConstants;

class InviteHintFocusListener implements android.view.View.OnFocusChangeListener {
    final LoginActivity loginActivity;

    InviteHintFocusListener(LoginActivity loginactivity) {
        super();
        loginActivity = loginactivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Only the exact prompt is removed, so an invite code the user typed stays in place.
            if (loginActivity.inviteCodeInput.getText().toString().length() > 0 &&
                    loginActivity.inviteCodeInput.getText().toString().equals("请输入邀请码(可不填)")) {
                loginActivity.inviteCodeInput.setText("");
            }

            loginActivity.inviteCodeInput.setTextColor(-1);
        } else {
            // Because the prompt is real text, anything reading inviteCodeInput sees the prompt,
            // not an empty string, when the user left the field blank.
            if (loginActivity.inviteCodeInput.getText().toString().length() <= 0) {
                loginActivity.inviteCodeInput.setText("请输入邀请码(可不填)");
                loginActivity.inviteCodeInput.setTextColor(AppConstants.ORANGE_LIGHT);
            }
        }
    }
}
