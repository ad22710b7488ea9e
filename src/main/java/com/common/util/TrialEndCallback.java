package com.common.util;

import android.widget.Toast;

import com.synoren.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

class TrialEndCallback extends NetworkUtils.JsonHandler {
	final TaskUserMonitor owner;

	TrialEndCallback(TaskUserMonitor taskusermonitor) {
		super();
		owner = taskusermonitor;
	}

	public void showTrialEndedToast(JSONObject jsonobject) {
		Toast.makeText(owner.context, "\u6709\u94b1\u5212\u63d0\u9192\u60a8\uff0c\u4f53\u9a8c\u65f6\u95f4\u5df2\u5230\u3002", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onFailure(IOException ioexception) {
	}

	@Override
	public void onSuccess(Object obj) {
		showTrialEndedToast((JSONObject) obj);
	}
}
