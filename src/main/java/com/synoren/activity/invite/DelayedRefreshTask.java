/*
 * Its only work is one trackPageEvent call on the fragment it was built with, made when the posted
 * task runs.
 */
package com.synoren.activity.invite;

/**
 * Posted by FragmentInvitation.onResume: records the page view.
 */
class DelayedRefreshTask implements Runnable {
    final FragmentInvitation fragment;

    DelayedRefreshTask(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.trackPageEvent();
    }
}
