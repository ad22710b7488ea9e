/*
 * Click handler that calls finish on the MsgInviteActivity given to its constructor; the clicked
 * view is ignored.
 */
package com.synoren.activity.invite;

import android.view.View;

// close invite-msg activity
class CloseMsgActivityListener implements View.OnClickListener {
    final MsgInviteActivity activity;

    CloseMsgActivityListener(MsgInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
