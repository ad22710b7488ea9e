package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old WeChat SDK's factory. Its API talks to no WeChat app: it keeps the app id
 * registered and every request sent for a test to read, says WeChat is installed only when a test
 * sets {@link #wxAppInstalled}, and never answers back (handleIntent delivers nothing).
 */
public class WXAPIFactory {
    public static boolean wxAppInstalled;
    public static String registeredAppId;
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * checkSignature is ignored here, whereas the WeChat SDK uses it to decide whether to verify
     * the installed WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
