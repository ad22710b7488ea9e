/*
 * On click, hands result code 0 (Activity.RESULT_CANCELED) to the caller with the extra name set
 * to "duihuan", then closes the list screen.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;
import android.view.View;

class ActiveListResultClickListener implements View.OnClickListener {
	final ShouyiToActiveListActivity activity;
	ActiveListResultClickListener(ShouyiToActiveListActivity shouyiToActiveListActivity) {
		this.activity = shouyiToActiveListActivity;
	}
	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		localIntent.putExtra("name", "duihuan");
		activity.setResult(0, localIntent);
		activity.finish();
	}
}
