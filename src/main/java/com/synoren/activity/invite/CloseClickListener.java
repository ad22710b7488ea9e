/*
 * Click handler that calls finish on the FragmentInvite given to its constructor, whichever view
 * was clicked.
 */
package com.synoren.activity.invite;

import android.view.View;

// closes the invite screen
class CloseClickListener implements View.OnClickListener {
    final FragmentInvite fragment;

    CloseClickListener(FragmentInvite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}
