package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the QQ SDK's share to a QQ chat: it keeps each Bundle it is given for a test to read. */
public class QQShare {
    public static final List<Bundle> sharedParams = new ArrayList<Bundle>();

    public QQShare(Context context, QQToken token) {
    }

    /**
     * Unlike the QQ SDK, this opens no QQ and never calls the listener.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sharedParams.add(params);
    }
}
