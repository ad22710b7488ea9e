/*
 * onItemClick ignores the parent, row view, position and id it receives, so every tap on a row
 * does nothing.
 */
package com.synoren.activity.invite;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row taps in InvitationSuccessActivity's invitee list: a row has no page of its own, so a tap
 * opens nothing.
 */
class InvitationItemClickListener implements AdapterView.OnItemClickListener {
    final InvitationSuccessActivity activity;

    InvitationItemClickListener(InvitationSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
