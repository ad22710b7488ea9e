/*
 * A ResultCallback for MoreInviteActivity whose onResult ignores every string. The stored activity
 * is never read.
 */
package com.synoren.activity.more;

class EmptyCallback implements com.common.util.ResultCallback {
	final MoreInviteActivity activity;

	EmptyCallback(MoreInviteActivity paramMoreInviteActivity) {
		this.activity = paramMoreInviteActivity;
	}

	@Override
	public void onResult(String paramString) {
	}
}
