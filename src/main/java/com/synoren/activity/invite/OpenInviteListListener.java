/*
 * On click, starts InviteListActivity with the fragment's inviteeName under "name" and its invite
 * code under "ivcode"; both values are read at click time.
 */
package com.synoren.activity.invite;

import android.content.Intent;
import android.view.View;

// opens invite-list activity
class OpenInviteListListener implements View.OnClickListener {
    final FragmentInvite fragment;

    OpenInviteListListener(FragmentInvite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("name", fragment.inviteeName);
        intent.putExtra("ivcode", fragment.myInviteCode);
        intent.setClass(fragment, InviteListActivity.class);
        fragment.startActivity(intent);
    }
}
