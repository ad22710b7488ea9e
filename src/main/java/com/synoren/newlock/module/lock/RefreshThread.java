/*
 * Loops while the controller's running flag is set, posting a message with what 3 to its handler
 * every 3 seconds; exceptions, interrupts included, are swallowed and the loop goes on.
 */
package com.synoren.newlock.module.lock;

import android.os.Message;

class RefreshThread extends Thread {
	final LockView controller;

	RefreshThread(LockView adViewControllerV) {
		controller = adViewControllerV;
	}

	@Override
	public void run() {
		while (controller.running) {
			try {
				Message msg = Message.obtain();
				msg.what = 3;
				controller.handler.sendMessage(msg);
				Thread.sleep(3000);
			} catch (Exception e) {
			}
		}
	}
}
