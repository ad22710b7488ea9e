/*
 * Result callback tied to a Tab1Fragment; onResult ignores its argument and does nothing.
 */
package com.synoren.activity.task;

import com.common.util.ResultCallback;

class Tab1DialogCallback implements ResultCallback {
    final Tab1Fragment fragment;

    Tab1DialogCallback(Tab1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
    }
}
