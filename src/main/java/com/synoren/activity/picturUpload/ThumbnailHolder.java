/*
 * View holder for one grid cell: the thumbnail and check icon views, plus the PictureGridAdapter
 * that created it.
 */
package com.synoren.activity.picturUpload;

import android.widget.ImageView;

/**
 * 相册容器
 */
public class ThumbnailHolder {

    /**
     * 略图
     */
    public ImageView thumbnail;

    /**
     * 选择图标
     */
    public ImageView checkIcon;

    final PictureGridAdapter owner;

    public ThumbnailHolder(PictureGridAdapter owner) {
        this.owner = owner;
    }

}
