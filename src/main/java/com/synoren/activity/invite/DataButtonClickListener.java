/*
 * Starts InvitationSuccessActivity from the fragment's host activity. HyhMsgClickListener opens
 * the same screen but also hides the message dot, which this button leaves alone.
 */
package com.synoren.activity.invite;

import android.content.Intent;
import android.view.View;

/**
 * FragmentInvitation's invitation data button opens the list of successful invitations.
 */
class DataButtonClickListener implements View.OnClickListener {
    final FragmentInvitation fragment;

    DataButtonClickListener(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), InvitationSuccessActivity.class));
    }
}
