/*
 * Wraps a task so that running it calls stopServer, then runInitSteps on MoreInviteActivity, and
 * only then runs the task, all on the calling thread.
 */
package com.synoren.activity.more;

class ChainedRunnable implements Runnable {
	final Runnable task;
	final MoreInviteActivity activity;

	ChainedRunnable(MoreInviteActivity paramMoreInviteActivity, Runnable paramRunnable) {
		this.activity = paramMoreInviteActivity;
		this.task = paramRunnable;
	}

	@Override
	public void run() {
		this.activity.stopServer();
		this.activity.runInitSteps();
		this.task.run();
	}
}
