/*
 * Click handler that calls finish on the InviteListActivity given to its constructor; the clicked
 * view is ignored.
 */
package com.synoren.activity.invite;

import android.view.View;

//close invite-list activity
class CloseListActivityListener implements View.OnClickListener {
    final InviteListActivity activity;

    CloseListActivityListener(InviteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
