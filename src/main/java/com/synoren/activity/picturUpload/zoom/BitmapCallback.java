/*
 * Receives a decoded bitmap; ImageHandler calls it right after setting that bitmap on the
 * ZoomImageView.
 */
package com.synoren.activity.picturUpload.zoom;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapReady(Bitmap b);
}
