/*
 * Plain holder for one contact row's views, including a check box, tied to the InviteListAdapter2
 * that created it.
 */
package com.synoren.activity.invite;

import android.widget.CheckBox;
import android.widget.TextView;

class ContactRowHolder {
    final InviteListAdapter2 owner;
    TextView accountView;
    TextView acNumView;
    CheckBox checkBox;
    TextView loginAtView;
    TextView activeDaysView;

    ContactRowHolder(InviteListAdapter2 owner) {
        this.owner = owner;
    }
}
