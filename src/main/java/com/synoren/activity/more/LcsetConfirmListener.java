/*
 * A click returns result code 1 with an empty-string "lcset" extra and finishes MoreLcsetActivity.
 * Only the key's presence carries information.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

class LcsetConfirmListener
	implements View.OnClickListener
{
	final MoreLcsetActivity activity;

	LcsetConfirmListener(MoreLcsetActivity paramMoreLcsetActivity)
	{
		this.activity = paramMoreLcsetActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.putExtra("lcset", "");
		this.activity.setResult(1, localIntent);
		this.activity.finish();
	}
}
