/*
 * Gives PwdResetActivity a ResultCallback whose onResult ignores its value and performs no action.
 */
package com.synoren.activity.account;

import com.common.util.ResultCallback;

class PwdResetNoopCallback implements ResultCallback{

	final PwdResetActivity activity;

	PwdResetNoopCallback(PwdResetActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String value) {
	}
}
