/*
 * Closes the activity's popup window and clears the animation on its layout, the same two steps
 * AlbumClickListener runs after launching the album.
 */
package com.synoren.activity.picturUpload;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    DismissDialogClickListener(UploadPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View object) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }

    final UploadPictureActivity activity;

}
