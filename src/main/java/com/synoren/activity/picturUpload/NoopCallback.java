/*
 * A result callback that ignores its argument and does nothing; the stored activity is never read.
 */
package com.synoren.activity.picturUpload;

import com.common.util.ResultCallback;

class NoopCallback implements ResultCallback {

    NoopCallback(UploadPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String contents) {

    }

    final UploadPictureActivity activity;
}
