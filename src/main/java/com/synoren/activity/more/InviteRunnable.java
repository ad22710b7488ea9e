package com.synoren.activity.more;

class InviteRunnable implements Runnable {
	final InviteClickListener parent;

	InviteRunnable(InviteClickListener paramInviteClickListener) {
		this.parent = paramInviteClickListener;
	}

	@Override
	public void run() {
		// Calls MoreInviteActivity.callSuperFinish on the listener's activity when run.
		MoreInviteActivity.callSuperFinish(this.parent.activity);
	}
}
