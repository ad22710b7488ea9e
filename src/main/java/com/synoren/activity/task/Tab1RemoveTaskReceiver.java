/*
 * Broadcast receiver that deletes one row from Tab1Fragment's taskList, using the intent's
 * "position" extra, and redraws the adapter.
 */
package com.synoren.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Tab1RemoveTaskReceiver extends BroadcastReceiver {
    final Tab1Fragment fragment;

    Tab1RemoveTaskReceiver(Tab1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, so the first row is the one removed.
        int index = intent.getIntExtra("position", 0);
        this.fragment.taskList.remove(index);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
