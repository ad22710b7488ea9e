/*
 * Broadcast receiver that reloads Tab2Fragment from page 1 in mode 3, after setting hasLoaded; any
 * intent it receives triggers the reload.
 */
package com.synoren.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Tab2RefreshReceiver extends BroadcastReceiver {
    final Tab2Fragment fragment;

    Tab2RefreshReceiver(Tab2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.page = 1;
        this.fragment.hasLoaded = true;
        this.fragment.loadTasks(3);
    }
}
