/*
 * Keeps the slide-down hint looping. Each time downSet ends while slideDownPending is true and the
 * guide is in step 4, it switches back to the ring pulse and text fade, using the guide's shared
 * animation fields. It then posts SlideDownRunnable to play the slide again after 2000 ms.
 */
package com.synoren.guide.lock;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * User slide down animation listener
 */
class SlideDownAnimationListener implements Animation.AnimationListener {

    final LockGuide guide;

    SlideDownAnimationListener(LockGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This check also keeps it off the fields that are nulled when step 4 ends.
        if (guide.slideDownPending && guide.state == 4) {
            guide.outRingSlideDown.clearAnimation();
            guide.handSlideDown.clearAnimation();

            guide.inRingSlideDown.setAlpha(1.0F);

            guide.outRingSlideDown.startAnimation(guide.outRingScale);
            guide.inRingSlideDown.startAnimation(guide.inRingScale);

            guide.downZi.startAnimation(guide.fadeIn);
            guide.downTip.startAnimation(guide.fadeIn);

            Handler handler = new Handler();
            handler.postDelayed(new SlideDownRunnable(this), 2000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
