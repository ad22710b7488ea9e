/*
 * The cell's own toggle and marker are passed so that the implementer can undo the toggle or show
 * the marker.
 */
package com.synoren.activity.picturUpload.adapter;

import android.widget.Button;
import android.widget.ToggleButton;

/**
 * 相册网格中一张图片被选中或取消
 */
public interface PictureSelectionListener {
	void onPictureToggled(ToggleButton toggleButton, int position, boolean isChecked, Button chooseButton);
}
