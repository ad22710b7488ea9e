/*
 * Runnable with an empty run that holds the ScrollLoadRunnable which posts it.
 */
package com.synoren.activity.invite;

class EmptyRunnable implements Runnable {
    final ScrollLoadRunnable parent;

    EmptyRunnable(ScrollLoadRunnable activity) {
        this.parent = activity;
    }

    @Override
    public void run() {
    }
}
