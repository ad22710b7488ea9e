/*
 * Handles the server's reply to submitRegister. Every path first dismisses RegisterActivity's
 * loading dialog, then either opens IdentifyCodeActivity on success or turns the reply into a
 * showErrorMessage code. A transport error and a reply without a readable "msg" string both become
 * code -12.
 */
package com.synoren.activity.account;

import android.content.Intent;

import com.synoren.activity.common.IdentifyCodeActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseCallback extends com.common.util.JsonResponseHandler {
    final RegisterActivity registerActivity;

    RegisterResponseCallback(RegisterActivity registeractivity) {
        super();
        registerActivity = registeractivity;
    }

    @Override
    public void onError(IOException e) {
        if (registerActivity.loadingDialog != null) {
            registerActivity.loadingDialog.dismiss();
        }
        registerActivity.showErrorMessage(-12);
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        try {
            if (registerActivity.loadingDialog != null) {
                registerActivity.loadingDialog.dismiss();
            }
            // JSONObject.getString throws when "msg" is missing, which leads to the catch below
            // rather than returning null.
            String codeResult = jsonobject.getString("msg");

            // "2" means success: the next screen gets the typed name, password and invite text,
            // the encrypted MAC and type 2. This activity then finishes, so Back does not return
            // to the form.
            if (codeResult != null && codeResult.equals("2")) {
                Intent intent = new Intent();
                intent.putExtra("name", registerActivity.accountInput
                        .getText().toString());
                intent.putExtra("pwd", registerActivity.pwdInput
                        .getText().toString());
                intent.putExtra("invicode", registerActivity.inviteInput
                        .getText().toString());

                intent.putExtra(
                        "mac",
                        com.common.util.CryptoUtil
                                .encrypt(com.common.util.PhoneUtils.getMac(registerActivity)));

                intent.putExtra("type", 2);

                intent.setClass(registerActivity,
                        IdentifyCodeActivity.class);

                registerActivity.startActivity(intent);
                registerActivity.finish();
            } else if (codeResult != null && codeResult.equals("1")) {
                registerActivity.showErrorMessage(-4);
            } else if (codeResult != null && codeResult.equals("-3")) {
                registerActivity.showErrorMessage(-3);
            } else if (codeResult != null && codeResult.equals("-1")) {
                registerActivity.showErrorMessage(-1);
            } else if (codeResult != null && codeResult.equals("-100")) {
                registerActivity.showErrorMessage(-100);
            } else if (codeResult != null && codeResult.equals("7")) {
                registerActivity.showErrorMessage(7);
            } else if (codeResult != null && codeResult.equals("14")) {
                registerActivity.showErrorMessage(14);
            } else {
                // Any other msg value gets -2, the generic unknown-error message.
                registerActivity.showErrorMessage(-2);

            }
        } catch (JSONException jsonexception) {
            if (registerActivity.loadingDialog != null) {
                registerActivity.loadingDialog.dismiss();
            }
            registerActivity.showErrorMessage(-12);
        }
    }
}
