/*
 * On click, shows the fragment's share dialog with its invite code as the message and type 11, the
 * same dialog the copy listener opens with type 10.
 */
package com.synoren.activity.invite;

import android.view.View;

// shows the invite code share dialog
class ShareInviteClickListener implements View.OnClickListener {
    final FragmentInvite fragment;

    ShareInviteClickListener(FragmentInvite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareDialog.setMessage(fragment.myInviteCode);
        fragment.shareDialog.setType(11);
        fragment.shareDialog.setupView();
        fragment.shareDialog.show();
    }
}
