package com.synoren.activity.more;

class InviteRunnable implements Runnable {
	final InviteClickListener parent;

	InviteRunnable(InviteClickListener paramInviteClickListener) {
		this.parent = paramInviteClickListener;
	}

	@Override
	public void run() {
		// Calls MoreInviteActivity.access$2900 on the listener's activity when run.
		MoreInviteActivity.access$2900(this.parent.activity);
	}
}
