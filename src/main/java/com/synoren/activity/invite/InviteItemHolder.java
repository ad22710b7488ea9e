/*
 * Holds the four text views of one invi_list_item row, so InviteListAdapter can reuse them through
 * the row view's tag.
 */
package com.synoren.activity.invite;

import android.widget.TextView;

final class InviteItemHolder {
    final InviteListActivity activity;
    public TextView accountView;
    public TextView acNumView;
    public TextView loginAtView;
    public TextView activeDaysView;

    InviteItemHolder(InviteListActivity activity) {
        this.activity = activity;
    }
}
