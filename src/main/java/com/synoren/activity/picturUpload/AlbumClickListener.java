/*
 * Opens the album picker from the upload screen's popup when external storage is mounted, passing
 * the current folder history along; otherwise it shows a toast.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.synoren.activity.R;

/**
 * 图片组
 */
class AlbumClickListener implements View.OnClickListener {

    AlbumClickListener(UploadPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the mounted state counts, so read-only or absent media take the toast branch.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent();
            intent.putExtra("tp", activity.folderHistory);
            intent.setClass(activity, AlbumActivity.class);
            // OpenGalleryClickListener uses the same request code, so results from either screen
            // arrive under one code.
            activity.startActivityForResult(intent, AlbumActivity.RESULT_CODE_DONE);
            activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
            activity.popupWindow.dismiss();
            activity.popupLayout.clearAnimation();
        } else {
            Toast.makeText(activity, "无可用图片，请检查是否插入sd卡。", Toast.LENGTH_SHORT).show();
        }
    }

    final UploadPictureActivity activity;
}
