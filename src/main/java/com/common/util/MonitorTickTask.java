package com.common.util;

import android.os.Message;

import java.util.TimerTask;

class MonitorTickTask extends TimerTask {
	final TaskUserMonitor owner;

	MonitorTickTask(TaskUserMonitor taskusermonitor) {
		super();
		owner = taskusermonitor;
	}

	@Override
	public void run() {
		if (owner.processId > 0) {
			Message message = Message.obtain();
			message.what = 1;
			message.arg1 = 1;
			owner.monitorHandler.sendMessage(message);
		}
	}
}
