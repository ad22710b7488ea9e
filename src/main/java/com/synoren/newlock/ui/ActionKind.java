/*
 * Names the three outcomes a finished drag on the lock handle can trigger.
 */
package com.synoren.newlock.ui;

enum ActionKind {
	Exec, Unlock, Home;
}
