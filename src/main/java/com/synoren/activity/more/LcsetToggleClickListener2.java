/*
 * Flips the switch stored in settingsStore under "-300000" and updates the image to match. The
 * setting is read into shakeSetting and switchState, removed, and saved again with the opposite
 * state and 0.0F.
 */
package com.synoren.activity.more;

import android.view.View;
import android.widget.ImageView;

import com.synoren.activity.R;

class LcsetToggleClickListener2
	implements View.OnClickListener
{
	final MoreLcsetActivity activity;
	final ImageView imageView;

	LcsetToggleClickListener2(MoreLcsetActivity paramMoreLcsetActivity, ImageView paramImageView)
	{
		this.activity = paramMoreLcsetActivity;
		this.imageView = paramImageView;
	}

	@Override
	public void onClick(View paramView)
	{
		this.activity.shakeSetting = this.activity.settingsStore.getSetting("-300000");
		this.activity.switchState = this.activity.shakeSetting.getState();
		this.activity.settingsStore.removeSetting("-300000");
		// State 1 becomes 0 with the off image. Any other stored state, not just 0, becomes 1 with
		// the on image.
		if (this.activity.switchState == 1)
		{
			this.activity.settingsStore.saveSetting("-300000", 0, 0.0F);
			this.imageView.setImageResource(R.mipmap.yq_off_btn);
		}
		else
		{
			this.activity.settingsStore.saveSetting("-300000", 1, 0.0F);
			this.imageView.setImageResource(R.mipmap.yq_on_btn);
		}
	}
}
