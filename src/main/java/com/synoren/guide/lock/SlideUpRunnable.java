/*
 * Fired after the delay from SlideUpAnimationListener, it replays the slide-up gesture on that
 * listener's guide.
 */
package com.synoren.guide.lock;

class SlideUpRunnable implements Runnable {

    final SlideUpAnimationListener owner;

    SlideUpRunnable(SlideUpAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.guide.restartSlideUp();
    }
}
