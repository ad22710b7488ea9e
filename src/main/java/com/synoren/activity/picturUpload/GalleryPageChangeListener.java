/*
 * Keeps GalleryActivity.currentIndex equal to the page the ViewPager last selected; scroll
 * progress and scroll state changes are ignored.
 */
package com.synoren.activity.picturUpload;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.currentIndex = arg0;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
