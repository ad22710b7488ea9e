package com.synoren.activity.more;

/**
 * Runs MoreInviteActivity.callSuperOnBackPressed on the held activity, so that call can be queued as a
 * Runnable.
 */
class InviteRefreshRunnable implements Runnable {
	final MoreInviteActivity activity;

	InviteRefreshRunnable(MoreInviteActivity paramMoreInviteActivity) {
		this.activity = paramMoreInviteActivity;
	}

	@Override
	public void run() {
		MoreInviteActivity.callSuperOnBackPressed(this.activity);
	}
}
