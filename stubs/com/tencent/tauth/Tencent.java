package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ SDK's entry point. No QQ app answers back: only a share's result (requests
 * 10103 QQ, 10104 Qzone) that a test delivers to the app's onActivityResult reaches the listener,
 * as onComplete when OK, else onCancel; other results are not handled.
 */
public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != 10103 && requestCode != 10104)) {
            return false;
        }
        if (resultCode == -1) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }

    /**
     * Delivers nothing and returns false here, while the QQ SDK hands the result in data to the
     * listener.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
