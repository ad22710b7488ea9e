/*
 * Result callback tied to a Tab2Fragment; onResult ignores its argument and does nothing.
 */
package com.synoren.activity.task;

import com.common.util.ResultCallback;

class Tab2ErrorCallback implements ResultCallback {
    final Tab2Fragment fragment;

    Tab2ErrorCallback(Tab2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
    }
}
