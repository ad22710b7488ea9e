/*
 * Each tap reaches an empty onItemClick, so selecting an invitee row triggers no navigation or
 * request.
 */
package com.synoren.activity.invite;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row taps in FragmentInvitation's invitee list: a row has no page of its own, so a tap opens
 * nothing.
 */
class InviteeItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentInvitation fragment;

    InviteeItemClickListener(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
