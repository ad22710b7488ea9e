/*
 * Keeps the slide-up hint looping. Each time upSet ends while slideUpPending is true and the guide
 * is in step 3, it switches back to the ring pulse and text fade from the guide's shared fields.
 * It then posts SlideUpRunnable to play the slide again after 2000 ms.
 */
package com.synoren.guide.lock;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * User slide up animation listener
 */
class SlideUpAnimationListener implements Animation.AnimationListener {

    final LockGuide guide;

    SlideUpAnimationListener(LockGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The check also keeps it off fields nulled when step 3 ends.
        if (guide.slideUpPending && guide.state == 3) {
            guide.outRingSlide.clearAnimation();
            guide.handSlide.clearAnimation();

            guide.inRingSlide.setAlpha(1.0F);

            guide.outRingSlide.startAnimation(guide.outRingScale);
            guide.inRingSlide.startAnimation(guide.inRingScale);

            guide.upZi.startAnimation(guide.fadeIn);
            guide.upTip.startAnimation(guide.fadeIn);

            Handler handler = new Handler();
            handler.postDelayed(new SlideUpRunnable(this), 2000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
