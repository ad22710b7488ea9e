/*
 * A click sets result code 1 with an Intent whose "lchgset" extra is an empty string, then
 * finishes MoreHighSetActivity. The extra carries only its key.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

class LchgsetConfirmListener
	implements View.OnClickListener
{
	final MoreHighSetActivity activity;

	LchgsetConfirmListener(MoreHighSetActivity paramMoreHighSetActivity)
	{
		this.activity = paramMoreHighSetActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.putExtra("lchgset", "");
		this.activity.setResult(1, localIntent);
		this.activity.finish();
	}
}
