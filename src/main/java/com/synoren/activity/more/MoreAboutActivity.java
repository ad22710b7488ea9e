/*
 * About screen showing the installed version name, a red dot when the launching intent flags a new
 * version, and entries for checking updates and opening a page. showUpdateDialog presents
 * versionInfo. startDownload shows a custom progress notification, posts DownloadProgressRunnable
 * and runs ApkDownloadTask, all reporting through the shared handler. onDownloadFinished opens
 * ApkInstallActivity with the package file.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.common.util.ApkDownloadTask;
import com.common.util.ResultDialog;
import com.common.util.VersionInfo;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.common.ApkInstallActivity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class MoreAboutActivity extends Activity {
	TextView aboutView;
	private ImageView redDot;
	private TextView versionView;
	private int newVersionFlag = 0;
	ResultDialog promptDialog;
	VersionInfo versionInfo;
	NotificationManager notificationManager;
	Notification notification;
	int progress;
	Runnable progressRunnable;
	RemoteViews remoteViews;
	/**
	 * Shared by ApkDownloadTask and DownloadProgressRunnable, so download progress and the
	 * progress runnable go through one handler.
	 */
	Handler handler = new UpdateHandler(this);
	private String loginActivity = "LoginActivity";

	final void startDownload(String path) {
		// Builds the notification with a RemoteViews layout. Tapping it opens ApkInstallActivity,
		// and FLAG_UPDATE_CURRENT updates any existing PendingIntent with the same request code.
		this.notificationManager = (NotificationManager) getSystemService("notification");
		this.notification = new Notification(R.mipmap.yq_app_notify,
				"有钱划版本更新消息", System.currentTimeMillis());
		this.remoteViews = new RemoteViews("com.synoren.activity",
				R.layout.notification_item);
		this.remoteViews.setImageViewResource(
				R.id.notificationImage, R.mipmap.yq_app_notify);
		this.notification.contentView = this.remoteViews;
		Intent installIntent = new Intent(this, ApkInstallActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				R.string.app_name, installIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		this.notification.contentIntent = pendingIntent;
		this.progressRunnable = new DownloadProgressRunnable(this);
		// First run is 300 ms from now, on the handler's thread.
		this.handler.postDelayed(this.progressRunnable, 300);
		// The download target is the app's private files directory.
		ApkDownloadTask apkDownload = new ApkDownloadTask(
				getApplicationContext().getFilesDir().getAbsolutePath());
		try {
			apkDownload.setProgressHandler(this.handler);
			// On a malformed path no task is started, and the catch does nothing else.
			apkDownload.execute(new URL[] { new URL(path) });
		} catch (MalformedURLException localMalformedURLException) {
		}
	}

	/**
	 * Requires versionInfo to be set, because its version, size and description are read without a
	 * null check.
	 */
	public void showUpdateDialog() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService("layout_inflater");
		View view = inflater.inflate(R.layout.update_activity, null);
		TextView version = (TextView) view.findViewById(R.id.updatevs);
		TextView size = (TextView) view.findViewById(R.id.updatesize);
		TextView tip = (TextView) view.findViewById(R.id.updatetip);
		version.setText("最新版本:" + this.versionInfo.getVersion());
		size.setText("最新版本大小:" + this.versionInfo.getSize());
		tip.setText("更新内容\n" + this.versionInfo.getDescription());
		TextView upgo = (TextView) view.findViewById(R.id.upgo);
		TextView upcle = (TextView) view.findViewById(R.id.upcle);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("");
		AlertDialog aDialog = dialog.create();
		// Zero spacing lets the custom layout fill the dialog edge to edge.
		aDialog.setView(view, 0, 0, 0, 0);
		Window tWindow = aDialog.getWindow();
		WindowManager.LayoutParams lp = tWindow.getAttributes();
		// Alpha 1.0 keeps the dialog window fully opaque.
		lp.alpha = 1.0F;
		tWindow.setAttributes(lp);
		// Both listeners receive the dialog instance along with the activity.
		upcle.setOnClickListener(new SendDialogClickListener(this, aDialog));
		upgo.setOnClickListener(new ConfirmDialogClickListener(this, aDialog));
		if (!isFinishing()) {
			aDialog.show();
		}
	}

	protected void onDownloadFinished() {
		// Opens ApkInstallActivity with a VIEW intent whose data is the update file on external
		// storage and whose type marks it as a package archive.
		File apkFile = new File(Environment.getExternalStorageDirectory(),
				"youqianhua_upd.apk");
		Intent intent = new Intent(this, ApkInstallActivity.class);
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		}
	}

	private LinearLayout checkVersionLayout;
	private LinearLayout aboutYouqianhuaLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
		ActivityStack.getInstance().addActivity(this);
		this.promptDialog = new ResultDialog(this, "dialog",
				new MoreAboutEmptyCallback(this));
		this.promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt yields 0 when the key is absent, so the red dot shows only for an explicit
			// value of 1.
			this.newVersionFlag = extras.getInt("versionNew");
		}
		if (this.newVersionFlag == 1) {
			this.redDot = ((ImageView) findViewById(R.id.yq_red_dot2));
			this.redDot.setVisibility(View.VISIBLE);
		}
		this.aboutView = ((TextView) findViewById(R.id.aboutapp));

		this.versionView = ((TextView) findViewById(R.id.yq_about_version));
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// If the package lookup fails, the version text keeps the layout's default.
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			this.versionView.setText("Version " + packageInfo.versionName);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
		}

		((TextView) findViewById(R.id.yq_back))
				.setOnClickListener(new ResultCloseClickListener(this));
		this.checkVersionLayout = ((LinearLayout) findViewById(R.id.checkVersionLinearLayout));
		this.checkVersionLayout
				.setOnClickListener(new CheckUpdateClickListener(this));

		this.aboutYouqianhuaLayout = ((LinearLayout) findViewById(R.id.aboutYouqianhuaLinearLayout));
		this.aboutYouqianhuaLayout
				.setOnClickListener(new OpenWebPageClickListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		ActivityStack.getInstance().removeActivity(this);
	}

	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
