/*
 * Opens GalleryActivity on the thumbnail tapped in the picture grid. It sends the fixed string "1"
 * under position and the grid index under ID.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;
import android.view.View;

/**
 * 查看图库
 */
class OpenGalleryClickListener implements View.OnClickListener {

    final PictureGridAdapter owner;

    final int position;

    OpenGalleryClickListener(PictureGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }


    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(owner.activity, GalleryActivity.class);
        intent.putExtra("position", "1");
        intent.putExtra("ID", position);
        // Started for a result with AlbumActivity's request code.
        owner.activity.startActivityForResult(intent, AlbumActivity.RESULT_CODE_DONE);

    }

}
