package com.common.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class MonitorHandler extends Handler {
	final TaskUserMonitor owner;

	MonitorHandler(TaskUserMonitor taskusermonitor) {
		super();
		owner = taskusermonitor;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			Log.e("TaskUserUtil", "monitor------>>>");
			owner.onMonitorTick();
			break;
		default:
			Log.e("TaskUserUtil", (new StringBuilder()).append("msg.what = ").append(message.what).toString());
			break;
		}
		super.handleMessage(message);
	}
}
