package com.synoren.activity.account;

import com.common.util.ResultCallback;

/**
 * Ignores its result string, so calling onResult changes no state.
 */
class PwdResetSilentCallback implements ResultCallback{

	final PwdResetActivity activity;

	PwdResetSilentCallback(PwdResetActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String string) {

	}
}
