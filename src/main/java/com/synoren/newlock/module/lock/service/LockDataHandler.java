/*
 * Turns the result of a lock-data request into a LockActivity launch. On success the response is
 * stored in LockService.lastData and passed as fresh data. On failure the previously stored data
 * is passed with cache set to true. Either way needsLoad is set again, so a later screen-off can
 * fetch data.
 */
package com.synoren.newlock.module.lock.service;

import android.content.Context;
import android.content.Intent;

import com.synoren.newlock.LockActivity;
import com.synoren.util.NetworkUtils.SimpleHandler;

import java.io.IOException;

class LockDataHandler extends SimpleHandler {
    /**
     * One intent is built in the constructor and reused, and each callback overwrites its extras.
     */
    Intent intent = null;

    public LockDataHandler(Context context) {
        super(context);
        intent = new Intent(context, LockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void onDataReceived(final String response) {
        LockService.lastData = response;
        // mContext is weak: if its context has been collected, no activity starts, but needsLoad
        // is still set again.
        Context context = (Context) mContext.get();
        if (context != null) {
            intent.putExtra("data", response);
            intent.putExtra("cache", false);
            intent.putExtra("def", LockService.screenOn);
            context.startActivity(intent);
        }
        LockService.needsLoad = true;
    }

    @Override
    public void onFailure(IOException e) {
        Context context = (Context) mContext.get();
        if (context != null) {
            intent.putExtra("data", LockService.lastData);
            intent.putExtra("cache", true);
            intent.putExtra("def", LockService.screenOn);
            context.startActivity(intent);
        }
        LockService.needsLoad = true;
    }

    @Override
    public void onSuccess(Object data) {
        onDataReceived((String) data);
    }
}
