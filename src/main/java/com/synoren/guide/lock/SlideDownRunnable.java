/*
 * Fired after the delay from SlideDownAnimationListener, it replays the slide-down gesture on that
 * listener's guide.
 */
package com.synoren.guide.lock;

class SlideDownRunnable implements Runnable {

    final SlideDownAnimationListener owner;

    SlideDownRunnable(SlideDownAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.guide.restartSlideDown();
    }
}
