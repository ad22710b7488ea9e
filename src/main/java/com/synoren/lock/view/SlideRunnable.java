/*
 * Animates a released slider back toward the centre view, one step per tick: each run moves posX
 * left, redraws, and either resets the layout or reschedules itself on the layout's handler.
 */
package com.synoren.lock.view;

class SlideRunnable implements Runnable {

    final SliderRelativeLayout layout;

    SlideRunnable(SliderRelativeLayout sliderRelativeLayout) {
        layout = sliderRelativeLayout;
    }

    public void run() {
        int i = layout.posX;
        // Moves left by (int)(10 * 0.9) = 9 px per tick; the same slideStep of 10 is also the
        // delay in milliseconds.
        layout.posX = i - (int)((float)SliderRelativeLayout.slideStep * SliderRelativeLayout.slideFactor);
        layout.invalidate();
        boolean flag = false;
        // Stops once posX is within 8 px of the centre view's right edge; a 9 px step cannot jump
        // over that 17 px window.
        if(Math.abs(layout.posX - layout.loveView.getRight()) <= 8)
        {
            flag = true;
        }
        if(flag == true) {
            layout.resetSlider();
        }else{
        	layout.mainHandler.postDelayed(layout.slideRunnable, SliderRelativeLayout.slideStep);
        }
    }
}
