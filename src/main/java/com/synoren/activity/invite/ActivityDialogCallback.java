/*
 * back ignores the string it receives, so no choice made in the dialog changes
 * InvitationSuccessActivity's state.
 */
package com.synoren.activity.invite;

import com.common.util.MyDialog;

/**
 * InvitationSuccessActivity's message dialog: taps need no answer; the dialog closes itself.
 */
class ActivityDialogCallback implements MyDialog.OnCustomDialogListener {
    final InvitationSuccessActivity activity;

    ActivityDialogCallback(InvitationSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back(String str) {
    }
}
