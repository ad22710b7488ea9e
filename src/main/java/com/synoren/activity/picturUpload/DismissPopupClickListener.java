/*
 * Dismisses the activity's popup window, then clears the animation set on the popup layout,
 * matching DismissDialogClickListener step for step.
 */
package com.synoren.activity.picturUpload;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {

    DismissPopupClickListener(UploadPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View object) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }

    final UploadPictureActivity activity;

}
