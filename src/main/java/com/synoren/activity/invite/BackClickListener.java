/*
 * Finishing the activity returns to whichever screen started it, which is what the system back key
 * does by default.
 */
package com.synoren.activity.invite;

import android.view.View;

/**
 * The back icon of InvitationSuccessActivity.
 */
class BackClickListener implements View.OnClickListener {
    final InvitationSuccessActivity activity;

    BackClickListener(InvitationSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
