package com.synoren.guide.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class VerticalPageTransformer implements ViewPager.PageTransformer {

    final VerticalViewPager pager;

    VerticalPageTransformer(VerticalViewPager pager) {
        this.pager=pager;
    }

    @Override
    public void transformPage(View view, float position) {

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            view.setAlpha(1);

            // Counteract the default slide transition
            view.setTranslationX(view.getWidth() * -position);

            //set Y position to swipe in from top
            float yPosition = position * view.getHeight();
            // At position 0.5 on an 800-high page the page shifts down 400. At -1 it sits one full
            // height above.
            view.setTranslationY(yPosition);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
