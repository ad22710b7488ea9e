/*
 * Checks isAdded because a posted task can run after the fragment has left its activity.
 */
package com.synoren.activity.mine;

/**
 * Posted by FragmentMine.onResume: fetches the "contact us" notice ahead of a tap on its row.
 */
class OnHeaderRefreshListener implements Runnable {
    final FragmentMine fragment;

    OnHeaderRefreshListener(FragmentMine fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.requestNotice();
        }
    }
}
