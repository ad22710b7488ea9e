/*
 * Delivers bitmaps posted as messages to a ZoomImageView on this handler's thread. It holds the
 * view only through a weak reference, so a pending message does not keep the view alive.
 */
package com.synoren.activity.picturUpload.zoom;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ImageHandler extends Handler {
    WeakReference imageRef;

    public ImageHandler(ZoomImageView image) {
        imageRef = new WeakReference(image);
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ZoomImageView image = (ZoomImageView) imageRef.get();
        // If the view has already been collected, the message is dropped.
        if (image == null) {
            return;
        }
        if (msg.what == 1001) {
            image.setImageBitmap((Bitmap) msg.obj);
        } else if (msg.what == 1002) {
            Bitmap bm = (Bitmap) msg.obj;
            image.setImageBitmap(bm);
            if (image.bitmapCallback != null) {
                image.bitmapCallback.onBitmapReady(bm);
            }
        } else if (msg.what == 1003) {

        }
    }
}
