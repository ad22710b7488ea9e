/*
 * The two drag outcomes that LockActionTouchListener can dispatch: exec and unlock.
 */
package com.synoren.guide.ui;

enum ActionType {
	Exec, Unlock
}
