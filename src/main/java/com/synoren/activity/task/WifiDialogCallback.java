/*
 * Result callback that WifiDisconnectHandler attaches to its prompt dialog; onResult does nothing
 * with the result.
 */
package com.synoren.activity.task;

import com.common.util.ResultCallback;

class WifiDialogCallback implements ResultCallback {
    final WifiDisconnectHandler owner;

    WifiDialogCallback(WifiDisconnectHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
    }
}
