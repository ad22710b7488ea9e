/*
 * Cancels the upload screen. It discards the shared static picture selection, deletes the
 * activity's temporary files, then finishes the activity through ActivityStack.
 */
package com.synoren.activity.picturUpload;

import android.view.View;

import com.common.util.ActivityStack;

import java.io.File;
import java.util.Iterator;

class CancelClickListener implements View.OnClickListener {

    CancelClickListener(UploadPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View object) {
        // The list is static, so clearing and nulling it here keeps a later upload screen from
        // seeing this selection.
        if (UploadPictureActivity.selectedPictures != null) {
            UploadPictureActivity.selectedPictures.clear();
            UploadPictureActivity.selectedPictures = null;
        }

        if (!activity.tempFiles.isEmpty()) {
            if (!activity.tempFiles.isEmpty()) {
                // Any exception ends the loop, so files after the failing one stay on disk; delete
                // results are not checked.
                try {
                    Iterator iter = activity.tempFiles.iterator();
                    while (iter.hasNext()) {
                        File item = (File) iter.next();
                        item.delete();
                    }
                } catch (Exception e) {
                }

            }
        }

        ActivityStack.getInstance().finishActivity(activity);
    }

    final UploadPictureActivity activity;
}
