/*
 * Removes one picture from the shared static selection, using the grid position captured at
 * construction, then tells the activity's imageAdapter to redraw the grid.
 */
package com.synoren.activity.picturUpload;

import android.view.View;

class RemovePictureClickListener implements View.OnClickListener {

    final PictureGridAdapter owner;

    final int position;

    RemovePictureClickListener(PictureGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        UploadPictureActivity.selectedPictures.remove(position);
        owner.activity.imageAdapter.notifyDataSetChanged();
    }
}
