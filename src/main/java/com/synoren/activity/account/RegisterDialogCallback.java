/*
 * Result callback for RegisterActivity's loading dialog; onResult ignores every action, so the
 * dialog's outcome needs no handling.
 */
package com.synoren.activity.account;

class RegisterDialogCallback implements com.common.util.ResultCallback {
    final RegisterActivity registerActivity;

    RegisterDialogCallback(RegisterActivity registeractivity) {
        super();
        registerActivity = registeractivity;
    }

    @Override
    public void onResult(String action) {
    }
}
