/*
 * Loops LockView's shared animationSet forever by restarting it each time it ends; start and
 * repeat events are ignored.
 */
package com.synoren.newlock.module.lock;

import android.view.animation.Animation;

class AnimationLoopListener implements Animation.AnimationListener {
    final LockView lockView;

    AnimationLoopListener(LockView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Reset rewinds the set to its initial state before it is started again.
        lockView.animationSet.reset();
        lockView.animationSet.start();
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }
}
