/*
 * Starts an upload from the upload button. Selected pictures are compressed and then uploaded;
 * with none selected but temporary files present, a message is sent to the activity handler. With
 * neither, the button is left as it is.
 */
package com.synoren.activity.picturUpload;

import android.graphics.Color;
import android.os.Message;
import android.view.View;

class UploadClickListener implements View.OnClickListener {

    UploadClickListener(UploadPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View object) {

        if (!UploadPictureActivity.selectedPictures.isEmpty()) {
            activity.compressSelectedPictures();
            activity.uploadSelectedPictures();
        } else if (!activity.tempFiles.isEmpty()) {
            Message msg = new Message();
            msg.what = 1;
            activity.handler.sendMessage(msg);
        } else {
            // Returning here skips the disable step below, so the button stays usable.
            return;
        }
        // The button is greyed and disabled when an upload starts. The upload failure paths re-enable it.
        activity.uploadButton.setBackgroundColor(Color.parseColor("#cccccc"));
        activity.uploadButton.setClickable(false);
        activity.uploadButton.setFocusable(false);

    }

    final UploadPictureActivity activity;

}
