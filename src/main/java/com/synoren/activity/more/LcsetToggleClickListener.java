/*
 * Flips the switch stored in settingsStore under "-200000" and shows the matching on or off image.
 * The current setting is copied into msgSetting and switchState, its entry is removed, and a new
 * entry is saved with the opposite state and 0.0F.
 */
package com.synoren.activity.more;

import android.view.View;
import android.widget.ImageView;

import com.synoren.activity.R;

class LcsetToggleClickListener
	implements View.OnClickListener
{
	final MoreLcsetActivity activity;
	final ImageView imageView;

	LcsetToggleClickListener(MoreLcsetActivity paramMoreLcsetActivity, ImageView paramImageView)
	{
		this.activity = paramMoreLcsetActivity;
		this.imageView = paramImageView;
	}

	@Override
	public void onClick(View paramView)
	{
		this.activity.msgSetting = this.activity.settingsStore.getSetting("-200000");
		this.activity.switchState = this.activity.msgSetting.getState();
		this.activity.settingsStore.removeSetting("-200000");
		// Only a state of 1 turns the switch off. A state of 0, or any other value, is saved as 1.
		if (this.activity.switchState == 1)
		{
			this.activity.settingsStore.saveSetting("-200000", 0, 0.0F);
			this.imageView.setImageResource(R.mipmap.yq_off_btn);
		}
		else
		{
			this.activity.settingsStore.saveSetting("-200000", 1, 0.0F);
			this.imageView.setImageResource(R.mipmap.yq_on_btn);
		}
	}
}
