/*
 * Opens the activity's popup from the grid's add cell, first starting the translate-in animation
 * on the popup layout and then showing the popup window anchored to the activity's root view.
 */
package com.synoren.activity.picturUpload;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.synoren.activity.R;

class AddPictureClickListener implements android.view.View.OnClickListener {

	AddPictureClickListener(PictureGridAdapter pictureGridAdapter) {
		activity = pictureGridAdapter;

	}

	@Override
	public void onClick(View view) {
		activity.activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(
				activity.activity, R.anim.activity_translate_in));
		activity.activity.popupWindow.showAtLocation(activity.activity.rootView, 80, 0, 0);
	}

	final PictureGridAdapter activity;

}
