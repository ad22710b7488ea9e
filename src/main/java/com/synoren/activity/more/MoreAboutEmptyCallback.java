/*
 * A result callback that ignores its result; it holds the about screen but never uses it.
 */
package com.synoren.activity.more;

import com.common.util.ResultCallback;

class MoreAboutEmptyCallback implements ResultCallback {
    final MoreAboutActivity activity;

    MoreAboutEmptyCallback(MoreAboutActivity moreAboutActivity) {
        this.activity = moreAboutActivity;
    }

    @Override
    public void onResult(String result) {
    }
}
