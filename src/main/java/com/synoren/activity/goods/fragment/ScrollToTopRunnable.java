/*
 * Scrolls the goods fragment's scroll view to the top-left, reaching the view through the receiver
 * that posted this runnable.
 */
package com.synoren.activity.goods.fragment;

class ScrollToTopRunnable implements Runnable {
    final ScrollToTopReceiver receiver;

    ScrollToTopRunnable(ScrollToTopReceiver scrollToTopReceiver) {
        this.receiver = scrollToTopReceiver;
    }

    @Override
    public void run() {
        this.receiver.fragment.scrollView.scrollTo(0, 0);
    }
}
