/*
 * Finishes MoreInviteActivity when run, so the finish can be queued wherever a Runnable is taken.
 */
package com.synoren.activity.more;

class FinishRunnable implements Runnable {
	final MoreInviteActivity activity;

	FinishRunnable(MoreInviteActivity paramMoreInviteActivity) {
		this.activity = paramMoreInviteActivity;
	}

	@Override
	public void run() {
		this.activity.finish();
	}
}
