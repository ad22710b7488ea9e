/*
 * Moves the guide on when the vertical pager settles on a page. In step 3 it hides and stops the
 * slide-up hint, shows the skip button and starts step 4. In step 4 it hides and stops the
 * slide-down hint, sets step 0 and reports 2 to the guide's callBack. Every selection then
 * refreshes the labels and arrows through showItem.
 */
package com.synoren.guide.lock;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Listen to page change
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final LockGuide guide;

    PageChangeListener(LockGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (guide.state == 3) {
            // Cleared before stopping so the slide-up listener stops looping.
            guide.slideUpPending = false;

            guide.handSlide.setAlpha(0.0F);
            guide.upZi.setAlpha(0.0F);
            guide.upTip.setAlpha(0.0F);
            guide.outRingSlide.setAlpha(0.0F);
            guide.inRingSlide.setAlpha(0.0F);

            guide.stopSlideUpAnimations();

            guide.jumpButton.setVisibility(View.VISIBLE);

            guide.state = 4;

            guide.showSlideDown();
        } else if (guide.state == 4) {
            guide.slideDownPending = false;

            guide.handSlideDown.setAlpha(0.0F);
            guide.downZi.setAlpha(0.0F);
            guide.downTip.setAlpha(0.0F);
            guide.outRingSlideDown.setAlpha(0.0F);
            guide.inRingSlideDown.setAlpha(0.0F);

            guide.stopSlideDownAnimations();

            guide.state = 0;
            guide.callBack.onStateChanged(2);
        }

        guide.showItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
