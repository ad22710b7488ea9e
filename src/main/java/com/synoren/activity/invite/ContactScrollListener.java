/*
 * Scroll listener for MsgInviteActivity's list that starts a new ScrollLoadRunnable thread on each
 * scroll callback while the last item is still off screen.
 */
package com.synoren.activity.invite;

import android.widget.AbsListView;

class ContactScrollListener implements AbsListView.OnScrollListener{
    final MsgInviteActivity activity;

    ContactScrollListener(MsgInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Example: with rows 0 to 9 visible out of 30, 0+10 < 30, so a thread starts; once rows 20
        // to 29 show, 20+10 = 30 and none starts.
        if ((firstVisibleItem+visibleItemCount)<totalItemCount){
            new Thread(new ScrollLoadRunnable(this)).start();
        }
    }
}
