/*
 * Result callback for the score dialog; onResult does nothing with the result it receives.
 */
package com.synoren.activity.shouyi;

import com.common.util.ResultCallback;

class ScoreDialogCallback implements ResultCallback {
	final ScoreDialogClickListener owner;
	ScoreDialogCallback(final ScoreDialogClickListener parent) {
		this.owner = parent;
	}
	@Override
	public void onResult(String result) {}
}
