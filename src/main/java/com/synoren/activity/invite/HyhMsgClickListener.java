/*
 * The dot is hidden before the activity starts, so it is already gone when the user comes back;
 * the data button opens the same screen.
 */
package com.synoren.activity.invite;

import android.content.Intent;
import android.view.View;

/**
 * The message icon of FragmentInvitation: clears its dot and opens the list of successful
 * invitations.
 */
class HyhMsgClickListener implements View.OnClickListener {
    final FragmentInvitation fragment;

    HyhMsgClickListener(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.msgDotView.setVisibility(View.GONE);
        fragment.startActivity(new Intent(fragment.getActivity(), InvitationSuccessActivity.class));
    }
}
