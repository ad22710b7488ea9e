/*
 * Callbacks that LockAction fires on every registered listener when a drag completes.
 */
package com.synoren.newlock.ui;

public interface ActionListener {

	void onExec(int type, int aw, int aduuid2, String awstr);

	void onHome();

	void onUnlock(int type, int aw, int aduuid2, String awstr);

}
