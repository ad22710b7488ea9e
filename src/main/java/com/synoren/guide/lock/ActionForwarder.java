/*
 * Adapts the ActionCallback interface onto LockGuide: both the exec and the unlock callback go to
 * the same onLockEvent method, passing type, count, aduuid and taskId through unchanged.
 */
package com.synoren.guide.lock;

import com.synoren.guide.ui.ActionCallback;

class ActionForwarder implements ActionCallback {
	final LockGuide screen;

	ActionForwarder(LockGuide screen) {
		this.screen=screen;
	}

	@Override
	public void onExec(int type, int countExec, int aduuid , String taskId) {
		screen.onLockEvent(type, countExec,aduuid,taskId);
	}

	@Override
	public void onUnlock(int type, int countUnlock, int aduuid , String taskId) {
		screen.onLockEvent(type, countUnlock,aduuid,taskId);
	}
}
