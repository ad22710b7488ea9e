/*
 * A click passes a new InviteRunnable to MoreInviteActivity.closeServerThen. When that task runs,
 * it calls callSuperFinish on this listener's activity.
 */
package com.synoren.activity.more;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
	final MoreInviteActivity activity;

	InviteClickListener(MoreInviteActivity paramMoreInviteActivity) {
		this.activity = paramMoreInviteActivity;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.closeServerThen(new InviteRunnable(this));
	}
}
