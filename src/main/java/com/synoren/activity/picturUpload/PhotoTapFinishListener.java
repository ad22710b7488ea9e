/*
 * Attached to every ZoomImageView the preview builds, so a tap on any page closes the preview; the
 * tap coordinates are ignored.
 */
package com.synoren.activity.picturUpload;

import android.view.View;

import com.synoren.activity.picturUpload.photoview.PhotoTapListener;

/**
 * 点击图片关闭预览
 */
class PhotoTapFinishListener implements PhotoTapListener {

    PhotoTapFinishListener(ViewPictrueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.finish();
    }

    final ViewPictrueActivity activity;
}
