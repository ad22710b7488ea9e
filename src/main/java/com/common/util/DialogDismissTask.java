/*
 * Timer task that dismisses its dialog; MyDialog schedules it for type 4.
 */
package com.common.util;

import java.util.TimerTask;

class DialogDismissTask extends TimerTask {

	final MyDialog dialog;

	DialogDismissTask(MyDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.dismiss();
	}

}
