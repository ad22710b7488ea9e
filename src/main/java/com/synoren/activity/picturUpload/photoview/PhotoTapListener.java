/*
 * Single callback; the coordinates don't depend on the current zoom.
 */
package com.synoren.activity.picturUpload.photoview;

import android.view.View;

/**
 * 点击图片; x、y是点击处在图片宽高中的比例(0到1)
 */
public interface PhotoTapListener {
	void onPhotoTap(View view, float x, float y);
}
