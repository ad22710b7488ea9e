package com.synoren.activity.more;

/**
 * Runs MoreInviteActivity.access$3000 on the held activity, so that call can be queued as a
 * Runnable.
 */
class InviteRefreshRunnable implements Runnable {
	final MoreInviteActivity activity;

	InviteRefreshRunnable(MoreInviteActivity paramMoreInviteActivity) {
		this.activity = paramMoreInviteActivity;
	}

	@Override
	public void run() {
		MoreInviteActivity.access$3000(this.activity);
	}
}
