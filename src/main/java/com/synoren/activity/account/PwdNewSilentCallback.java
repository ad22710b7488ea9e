/*
 * Gives PwdNewActivity a ResultCallback that discards whatever result string it is handed.
 */
package com.synoren.activity.account;

import com.common.util.ResultCallback;

class PwdNewSilentCallback implements ResultCallback{

	final PwdNewActivity activity;

	PwdNewSilentCallback(PwdNewActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String string) {

	}
}
