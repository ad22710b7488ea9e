/*
 * Result callback for a LoginActivity dialog whose onResult ignores every result, so closing that
 * dialog triggers nothing further.
 */
package com.synoren.activity.account;

class LoginDialogCallback implements com.common.util.ResultCallback {
    final LoginActivity loginActivity;

    LoginDialogCallback(LoginActivity loginactivity) {
        super();
        loginActivity = loginactivity;
    }

    @Override
    public void onResult(String result) {
    }
}
