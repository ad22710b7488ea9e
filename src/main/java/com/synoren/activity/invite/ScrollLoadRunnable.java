/*
 * Runs on a thread started by ContactScrollListener and posts an EmptyRunnable to
 * MsgInviteActivity's handler with a 10 ms delay.
 */
package com.synoren.activity.invite;

class ScrollLoadRunnable implements Runnable {
    final ContactScrollListener parent;

    ScrollLoadRunnable(ContactScrollListener activity) {
        this.parent = activity;
    }

    @Override
    public void run() {
        parent.activity.handler.postDelayed(new EmptyRunnable(this), 10);
    }
}
