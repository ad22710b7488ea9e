/*
 * When onResult receives "4", AlipayActivity finishes with result code 1. The returned Intent
 * carries the typed account as "pacct" and the typed name as "pname". Any other string does
 * nothing.
 */
package com.synoren.activity.more;

import android.content.Intent;

import com.common.util.ResultCallback;

class AlipayResultCallback2 implements ResultCallback {
	final AlipayActivity activity;

	AlipayResultCallback2(AlipayActivity paramAlipayActivity) {
		this.activity = paramAlipayActivity;
	}

	@Override
	public void onResult(String paramString) {
		if (paramString.equals("4")) {
			Intent localIntent = new Intent();
			localIntent.putExtra("pacct", this.activity.accountEdit.getText().toString());
			localIntent.putExtra("pname", this.activity.nameEdit.getText().toString());
			this.activity.setResult(1, localIntent);
			this.activity.finish();
		}
	}
}
