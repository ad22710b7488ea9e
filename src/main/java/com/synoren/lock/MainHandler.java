package com.synoren.lock;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.task.TaskActivity;
import com.synoren.activity.task.TaskDetailActivity;

/**
 * The slider's results (what 1 right: unlock; 2 left: open the ad; 3 home; 4 a task ad, the task id
 * in obj; arg1 the points, arg2 the ad id), each ending the lock screen, and the pager's page
 * changes (what 5, the page in arg1), which show or hide the previous and next arrows.
 */
class MainHandler extends Handler {
	final LockScreenActivity activity;

	MainHandler(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5) {
			activity.preButton.setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.INVISIBLE);
			activity.nextButton.setVisibility(msg.arg1 < activity.lockAdapter.getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
			return;
		}
		activity.vibrateIfEnabled();
		if (msg.what == 2) {
			Intent intent = new Intent(activity, FullScreenWebViewActivity.class);
			intent.putExtra("url", activity.sliderLayout.getLeftLink());
			intent.putExtra("adid", msg.arg2);
			activity.startActivity(intent);
		} else if (msg.what == 3 && !activity.isAppInForeground()) {
			// Home returns to the app screen the user left, or opens it
			boolean loggedIn = activity.loadCachedItems()[0] != null;
			activity.startActivity(new Intent(activity, loggedIn ? MainFragementActivity.class : LoginActivity.class));
		} else if (msg.what == 4 && msg.obj == null) {
			activity.startActivity(new Intent(activity, TaskActivity.class).putExtra("fromLock", true));
		} else if (msg.what == 4) {
			activity.startActivity(new Intent(activity, TaskDetailActivity.class)
					.putExtra("taskid", Integer.parseInt((String) msg.obj)).putExtra("fromLock", 1));
		}
		activity.finish();
	}
}
