/*
 * Forwards every broadcast it receives to one callback, without reading the intent, so the
 * registration alone decides which broadcasts arrive.
 */
package com.synoren.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态变化时通知注册的回调
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private SimpleCallback callback;

    public void setCallback(SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no callback set, broadcasts are dropped.
        if (callback != null) {
            callback.execute();
        }
    }
}
