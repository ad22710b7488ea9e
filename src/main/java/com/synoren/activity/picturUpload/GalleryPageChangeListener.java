package com.synoren.activity.picturUpload;

import android.support.v4.view.dg;

/**
 * Keeps GalleryActivity.currentIndex equal to the last selected page. Scroll and state callbacks
 * are ignored.
 */
class GalleryPageChangeListener implements dg {
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int arg0) {
        activity.currentIndex = arg0;
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {

    }

    @Override
    public void b(int arg0) {

    }

}
