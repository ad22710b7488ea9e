/*
 * Ignores the result string and passes UploadPictureActivity.class to
 * ActivityStack.finishToActivity; the stored activity field is not read.
 */
package com.synoren.activity.picturUpload;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;

class ExitCallback implements ResultCallback {

    ExitCallback(UploadPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String contents) {
        ActivityStack.getInstance().finishToActivity(UploadPictureActivity.class);
    }

    final UploadPictureActivity activity;

}
