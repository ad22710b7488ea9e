/*
 * ResultCallback that ignores its result and only keeps the FragmentInvite it was created for.
 */
package com.synoren.activity.invite;

import com.common.util.ResultCallback;

class NoOpResultCallback implements ResultCallback {
    final FragmentInvite fragment;

    NoOpResultCallback(FragmentInvite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String data) {
        // nothing
    }
}
