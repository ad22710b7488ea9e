/*
 * Launches the system package installer for the update APK at the root of external storage,
 * removes a notification, and then finishes at once with no transition animation, so the user
 * never sees this screen. Mofang is told about pause and resume, as in the other activities.
 */
package com.synoren.activity.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.common.config.AppConstants;
import com.velrelin.android.basic.Mofang;

import java.io.File;

/** APK自动安装Activity */
public class ApkInstallActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent install = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer run in its own task, so it keeps running after this activity
		// calls finish() a few lines later.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),AppConstants.UPDATE_APK_NAME)),"application/vnd.android.package-archive");
		startActivity(install);
		// 删除掉通知栏
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(5555);
		overridePendingTransition(0, 0);
        finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
