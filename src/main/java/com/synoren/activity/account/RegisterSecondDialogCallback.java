/*
 * Result callback for RegisterActivity's error dialog; onResult does nothing, so closing an error
 * message leaves the form as it was.
 */
package com.synoren.activity.account;

class RegisterSecondDialogCallback implements com.common.util.ResultCallback {
    final RegisterActivity registerActivity;

    RegisterSecondDialogCallback(RegisterActivity registeractivity) {
        super();
        registerActivity = registeractivity;
    }

    @Override
    public void onResult(String action) {
    }
}
