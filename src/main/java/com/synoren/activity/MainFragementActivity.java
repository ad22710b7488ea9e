/*
 * Main tabbed screen. On creation it starts the lock service if needed, and reads the user name,
 * invite code and tech target from the launch extras. It then builds four tab fragments, selects
 * the first, and checks for an app update when online. Update results flow through handler:
 * UpdateChecker reports to UpdateHandler, which may show the update dialog. Confirming calls
 * downloadUpdate, whose ApkDownloadTask posts percentages that UpdateHandler stores in
 * downloadProgress. ProgressNotifyRunnable copies that value into a notification every 300 ms.
 * Back presses use a two-step exit guarded by the static exitPending flag.
 */
package com.synoren.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.gen.GenManager;
import com.common.util.ActivityStack;
import com.common.util.ApkDownloadTask;
import com.common.util.NetworkUtil;
import com.common.util.UpdateChecker;
import com.common.util.VersionInfo;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.common.ApkInstallActivity;
import com.synoren.activity.game.GameFragment;
import com.synoren.activity.goods.GoodsTabFragment;
import com.synoren.activity.more.MoreFragment;
import com.synoren.activity.shouyi.ShouyiFragment;
import com.synoren.newlock.module.lock.service.LockService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

public class MainFragementActivity extends FragmentActivity {

	/**
	 * The fragment now shown; TabCheckedListener hides it when switching tabs, then replaces it
	 * with the new one.
	 */
	Fragment currentFragment;
	FragmentManager fragmentManager;
	private RadioGroup tabGroup;
	/**
	 * Tab fragments in radio order: indexes 0 to 3 match shouyiTab, goodsTab, taskTab and moreTab
	 * in TabCheckedListener.
	 */
	ArrayList fragments = new ArrayList();
	private NetworkUtil updateChecker = null;
	/**
	 * Static, so the values are shared process-wide and outlive this instance; they are filled
	 * from the launch extras in onCreate.
	 */
	public static String userName = "", inviteCode = "";
	/**
	 * Set to 1 by UpdateHandler when a newer version is reported.
	 */
	public static int updateFlag = 0;
	public static String currentTag, signInMessage;
	/**
	 * Passed to UpdateChecker in startUpdateCheck, then read by the update dialog, both update
	 * listeners and UpdateHandler.
	 */
	VersionInfo updateInfo;
	/**
	 * The last percentage UpdateHandler received from the download task; ProgressNotifyRunnable
	 * treats 98 or more as finished.
	 */
	int downloadProgress;
	Notification notification;
	NotificationManager notificationManager;
	RemoteViews notificationView;
	/**
	 * Kept in a field so ProgressNotifyRunnable can repost itself on handler.
	 */
	Runnable progressRunnable;
	private final String logTag = "MainFragementActivity";
	
	private String techTarget = "";
	/**
	 * Opened in onCreate; holds the -1000 record that remembers a declined update version.
	 */
	AdDao localStore = null;
	/**
	 * Stays true for 2000 ms after the first back press; a second press inside that window exits.
	 */
	static Boolean exitPending = false;

	/**
	 * Receives update-check results and download progress; ProgressNotifyRunnable also posts
	 * itself through it.
	 */
	Handler handler = new UpdateHandler(this);
	private Handler secondaryHandler = new NoopHandler(this);
	
	void downloadUpdate(String url) {
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.mipmap.yq_app_notify, "有钱划版本更新消息", System.currentTimeMillis());
		notificationView = new RemoteViews("com.synoren.activity",
				R.layout.notification_item);
		notificationView.setImageViewResource(R.id.notificationImage, R.mipmap.yq_app_notify);
		notification.contentView = notificationView;

		Intent intent = new Intent(this, ApkInstallActivity.class);
		// FLAG_UPDATE_CURRENT reuses one PendingIntent across downloads; ProgressNotifyRunnable
		// attaches it only once progress reaches 98.
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		progressRunnable = new ProgressNotifyRunnable(this, contentIntent);
		// The first refresh comes after 300 ms; the runnable keeps reposting itself until progress
		// reaches 98.
		handler.postDelayed(progressRunnable, 300);

		ApkDownloadTask task = new ApkDownloadTask(getApplicationContext()
				.getFilesDir().getAbsolutePath());
		try {
			// The handler is set before execute, so the task's progress and result messages reach
			// UpdateHandler.
			task.setProgressHandler(handler);
			task.execute(new URL(url));
		} catch (MalformedURLException e) {
			// ignore

		}
	}

	private void startUpdateCheck() {
		// A fresh VersionInfo for each check; UpdateChecker reports the outcome to handler as a
		// message code.
		updateInfo = new VersionInfo();
		// 检测新版本
		UpdateChecker checker = new UpdateChecker(this, updateInfo);
		checker.setResultHandler(handler);
		checker.start();
	}

	private void handleBackPress() {
		// The first press sets the flag, shows a toast and schedules ResetExitFlagTask for 2000 ms
		// later. A press before that task runs sends Mofang data, finishes every stacked activity
		// and then this one.
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(MainFragementActivity.this, "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			new Timer().schedule(new ResetExitFlagTask(this), 2000);
		} else {
			Mofang.sendDataInBackground(MainFragementActivity.this, true);
			ActivityStack.getInstance().finishAll();
			MainFragementActivity.this.finish();
		}
	}

	public boolean isLockServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 60 running services and matches LockService by its class name.
		for (RunningServiceInfo service : manager.getRunningServices(60)) {
			if (LockService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	protected void showUpdateDialog() {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialoglayout = inflater.inflate(R.layout.update_activity, null);
		TextView updatevs = (TextView) dialoglayout.findViewById(R.id.updatevs); //最新版本
		TextView updateSize = (TextView) dialoglayout.findViewById(R.id.updatesize); //最新版本大小
		TextView updateTip = (TextView) dialoglayout.findViewById(R.id.updatetip); //更新内容

		updatevs.setText("最新版本:" + updateInfo.getVersion());
		updateSize.setText("最新版本大小:" + updateInfo.getSize());
		updateTip.setText("更新内容" + "\n" + updateInfo.getDescription());
		TextView upgo = (TextView) dialoglayout.findViewById(R.id.upgo); //确认按钮
		TextView upclosed = (TextView) dialoglayout.findViewById(R.id.upcle); //取消按钮

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("");
		// The dialog is created before the buttons are wired, because each listener must hold it
		// to dismiss it.
		final AlertDialog dialog = builder.create();
		// Zero spacing lets the inflated layout fill the dialog frame.
		dialog.setView(dialoglayout, 0, 0, 0, 0);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		window.setAttributes(lp);

		// 取消按钮的监听事件
		upclosed.setOnClickListener(new CancelUpdateListener(this, dialog));
		upgo.setOnClickListener(new ConfirmUpdateListener(this, dialog));
		dialog.show();
	}

	protected void installApk() {
		// This install path reads a fixed file name under external storage and opens it through
		// ApkInstallActivity as an APK VIEW intent.
		File updateFile = new File(Environment.getExternalStorageDirectory(),
				"youqianhua_upd.apk");
		// install
		Intent installIntent = new Intent(MainFragementActivity.this,ApkInstallActivity.class);

		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(Uri.fromFile(updateFile),
				"application/vnd.android.package-archive");
		startActivity(installIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 clicks the fourth tab and 3 clicks the first; clicking the radio child
		// lets TabCheckedListener swap the fragment.
		switch (requestCode) {
		case 2:
			tabGroup.getChildAt(3).performClick();
			break;
		case 3:
			tabGroup.getChildAt(0).performClick();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_fragment);
		ActivityStack.getInstance().addActivity(this);
		// 启动锁屏服务
		if (!isLockServiceRunning(this)) {
			Intent lockIntent = new Intent(this, LockService.class);
			// 设置服务的标志位
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startService(lockIntent);
		}
		// 获取姓名
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			userName = b.getString("name");
			// With no name extra, this falls back to the first user-log entry; if that is also
			// null, userName stays empty or null.
			if(TextUtils.isEmpty(userName)) {
				AdDao dao = new AdDao(3,this.getBaseContext());
				String[] users = dao.queryUserLog(null);
				if(users[0] != null) {
					userName = users[0];
				}
			}
			// Invite code and tech target change only for non-empty extras, so earlier values
			// survive otherwise.
			if (b.getString("ivcode") != null
					&& !b.getString("ivcode").equals("")) {
				inviteCode = b.getString("ivcode");
			}
			if (b.getString("toTech") != null
					&& !b.getString("toTech").equals("")) {
				techTarget = b.getString("toTech");
			}
		}
		localStore = new AdDao(2, this.getBaseContext());

		fragmentManager = this.getSupportFragmentManager();
		tabGroup = (RadioGroup) this.findViewById(R.id.tabhost);
		TextView top = (TextView) this.findViewById(R.id.topmsg);
		updateChecker = new NetworkUtil(getApplicationContext());

		fragments.clear();
		fragments.add(new ShouyiFragment());
		fragments.add(new GoodsTabFragment());
		fragments.add(new GameFragment());
		fragments.add(new MoreFragment());
		// Starts as the first tab, which the click below adds to the container.
		currentFragment = (Fragment) fragments.get(0);

		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this, top));

		// Checking the first radio fires TabCheckedListener, which adds the first fragment and
		// sets the title.
		tabGroup.getChildAt(0).performClick();
		// 检测更新
		if (updateChecker.isNetworkConnected()) {
			startUpdateCheck();
		}
	}

	@Override
	protected void onDestroy() {
		// Sent before teardown to tell receivers of the lock exit action that the main screen is
		// closing.
		sendBroadcast(new Intent("com.synoren.lock.exit"));
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key gets handled here, and super.onKeyDown is never called for any key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.handleBackPress();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
		// Refreshes Mofang and the GenManager parameters each time the screen returns to the
		// foreground.
		GenManager.updateParams();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
