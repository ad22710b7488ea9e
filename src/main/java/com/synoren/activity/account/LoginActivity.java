/*
 * Runs the phone-number login and registration screen: onCreate fills the inputs with hint text,
 * registers the close and SMS receivers, and then either skips to the main screen with the first
 * saved account or clears download tasks and starts an update check. onClick checks the inputs and
 * then calls sendSmsCode or register; both send the request through Core with a handler object
 * that receives the reply. Every error goes through showErrorDialog, which reuses one
 * ResultDialog. Update results and download progress arrive on updateHandler, which also runs the
 * notification progress task that downloadUpdate posts. onDestroy undoes the receiver
 * registrations and the ActivityStack push made in onCreate.
 */
package com.synoren.activity.account;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.common.config.AppConstants;
import com.common.core.Core;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.ApkDownloadTask;
import com.common.util.PhoneUtils;
import com.common.util.FileUtil;
import com.common.util.NetworkUtil;
import com.common.util.NumberUtils;
import com.common.util.ResultDialog;
import com.common.util.UpdateChecker;
import com.common.util.VersionInfo;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.common.ApkInstallActivity;
import com.synoren.activity.common.SmsReceiver;
import com.synoren.download.db.TaskDao;
import com.synoren.newlock.module.lock.service.LockService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login and registration share one form, and "login" with a new number is a registration call; the
 * hint texts double as content, so every check compares against them.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds the hint text until focus changes it, so an untouched field reads as that hint and not
	 * as an empty string.
	 */
	EditText phoneInput;

	EditText codeInput;

	EditText inviteCodeInput;

	private Button loginButton;

	Button sendCodeButton;

	/**
	 * Built over table 3 in onCreate; loadSavedAccounts reads it to decide whether to skip the
	 * login form.
	 */
	AdDao accountStore;

	AdDao secondaryAccountStore;

	LinearLayout inviteCodeLayout;

	View inviteCodeLine;

	/**
	 * Passed as the "ivcode" extra when a saved account jumps straight to MainFragementActivity.
	 */
	String inviteCode;

	String tag = LoginActivity.class.getSimpleName();

	boolean isSending = false;
	/**
	 * Starting value of the resend countdown, 60.
	 */
	int countdownSeconds = 60;

	Handler handler = new CountdownHandler(this);

	
	/**
	 * Registered for the "closelogin" action in onCreate and unregistered in onDestroy; the two
	 * calls must stay paired or the activity leaks the receiver.
	 */
	private BroadcastReceiver closeLoginReceiver = new FinishReceiver(this);

	VersionInfo updateInfo;

	/**
	 * Receives results from UpdateChecker and progress from ApkDownloadTask, and runs
	 * progressRunnable, so all three share this one Handler.
	 */
	Handler updateHandler = new LoginUpdateHandler(this);

	private NetworkUtil networkChecker;

	NotificationManager notificationManager;
	Runnable progressRunnable;

	Notification notification;

	RemoteViews remoteViews;

	int downloadProgress;

	
	/**
	 * A single dialog reused for every message; showErrorDialog resets its type and text before
	 * each show.
	 */
	ResultDialog loadingDialog;
	private SmsReceiver smsReceiver;

	/**
	 * 显示提示框
	 * 
	 * @param errorCode
	 */
	void showErrorDialog( int errorCode ) {
		// The dialog is reused, so a copy still on screen is dismissed before it is rebuilt with
		// the new type and message.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Any code not matched below keeps this generic message and type 3.
		String errorMessage = "未知异常，请稍候重试";

		if (errorCode == -2) {
			errorMessage = "登录失败,网络状态异常";
			loadingDialog.setType(3);
		} else if (errorCode == -3) {
			loadingDialog.setType(2);
			errorMessage = "手机号不能为空";
			phoneInput.requestFocus();
		} else if (errorCode == -4) {

			loadingDialog.setType(3);
			errorMessage = "验证码不能为空";
			codeInput.requestFocus();
		} else if (errorCode == -5) {
			loadingDialog.setType(-5);
			errorMessage = "手机号格式不正确";
			phoneInput.requestFocus();
		} else if (errorCode == -6) {
			loadingDialog.setType(2);
			errorMessage = "验证码不能输入换行符";
			codeInput.setText("");
			codeInput.requestFocus();
		} else if (errorCode == -7) {
			loadingDialog.setType(3);
			errorMessage = "登录失败,用户名或者验证码错误";
		} else if (errorCode == -8) {

			loadingDialog.setType(2);
			errorMessage = "验证码过期,请重新获取";
		} else if (errorCode == -9) {
			loadingDialog.setType(2);
			errorMessage = "提交请求过于频繁";
		} else if (errorCode == -11) {
			loadingDialog.setType(2);
			errorMessage = "此手机号已经存在";
		} else if (errorCode == -12) {

			loadingDialog.setType(2);
			errorMessage = "您填写的邀请码无效";
		} else if (errorCode == -13) {
			loadingDialog.setType(3);
			errorMessage = "请求失败,请稍后重试";
		} else if (errorCode == -14) {
			loadingDialog.setType(3);
			errorMessage = "验证码获取失败!";
		} else if (errorCode == -20) {
			loadingDialog.setType(-20);
			errorMessage = "该账户信息异常，请到官网进行申诉!www.vendor.example";
			phoneInput.requestFocus();
		} else if (errorCode == 7) {
			loadingDialog.setType(2);
			errorMessage = "获取验证码过于频繁,请稍后重试";
		} else if (errorCode == 14) {
			loadingDialog.setType(2);
			errorMessage = "手机号码错误,无法发送验证码";
		} else if (errorCode == -100) {
			loadingDialog.setType(2);
			errorMessage = "您的移动设备不能再注册了哦";
		} else {
			loadingDialog.setType(3);
		}
		loadingDialog.setMessage(errorMessage);
		// setupView must run after setType and setMessage so the dialog layout reflects the new
		// values.
		loadingDialog.setupView();
		// Skips showing when the activity is already finishing, because a dialog cannot attach to
		// a window that is going away.
		if (!isFinishing()) {
			loadingDialog.show();
		}

	}

	/**
	 * 下载更新
	 * 
	 * @param url
	 */
	void downloadUpdate( String url ) {
		// Builds a notification with a custom RemoteViews layout; its content view is filled in
		// later by NotificationProgressTask, which this method posts to run after 300 ms.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.mipmap.yq_app_notify,
				"有钱划版本更新消息", System.currentTimeMillis());
		remoteViews = new RemoteViews("com.synoren.activity",
				R.layout.notification_item);
		remoteViews.setImageViewResource(R.id.notificationImage,
				R.mipmap.yq_app_notify);
		notification.contentView = remoteViews;
		notification.tickerText = "正在下载有钱划";
		// The PendingIntent opens ApkInstallActivity, with R.string.app_name as its request code;
		// FLAG_UPDATE_CURRENT replaces the extras of any earlier intent with that code.
		PendingIntent intent = PendingIntent.getActivity(this,
				R.string.app_name,
				new Intent(LoginActivity.this, ApkInstallActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		progressRunnable = new NotificationProgressTask(this, intent);
		updateHandler.postDelayed(progressRunnable, 300);
		// The APK is written under the app's internal files directory, and progress is reported to
		// updateHandler, the same handler that runs the notification task.
		ApkDownloadTask task = new ApkDownloadTask(getApplicationContext()
				.getFilesDir().getAbsolutePath());

		try {
			task.setProgressHandler(updateHandler);
			// A malformed URL throws before the task starts, and the catch leaves the posted
			// notification task as the only effect.
			task.execute(new URL(url));
		} catch (MalformedURLException ex) {
		}

	}

	/**
	 * 加载已保存账户
	 */
	private String[] loadSavedAccounts() {
		// Passing null queries every logged account; onCreate reads element 0 as the account to
		// restore.
		String[] accounts = accountStore.queryUserLog(null);
		return accounts;
	}

	/**
	 * 发送短信验证码
	 */
	public void sendSmsCode() {
		try {
			// Blocks repeated taps while the request is in flight; this method never makes the
			// button clickable again.
			sendCodeButton.setClickable(false);

			codeInput.requestFocus();
			Map<String, String> data = new HashMap<String, String>();
			String fileName = phoneInput.getText().toString();
			// 请求服务器发送短信验证码
			data.put("account", phoneInput.getText().toString());
			// Type "3" is sent through Core.login with the phone number as the account; the reply
			// goes to SendCodeHandler.
			data.put("type", "3");

			Core.login(LoginActivity.this, fileName, data,
					new SendCodeHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断锁屏服务是否正在运行
	 * 
	 * @param mContext
	 */
	public boolean isLockServiceRunning( Context mContext ) {

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(60);
		// Returns true on the first match; an empty list leaves the result false, and onCreate
		// then starts LockService.
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(
					"com.synoren.lock.LockScreenService") == true) {
				isRunning = true;
				break;
			}
		}

		return isRunning;
	}

	/**
	 * 用户注册
	 */
	public void register() {
		try {
			Map<String, String> data = new HashMap<String, String>();
			String fileName = phoneInput.getText().toString();
			data.put("account", fileName);
			data.put("code", codeInput.getText().toString());
			// The request carries the account, the SMS code, the app version code and the
			// INSTALL_CHANNEL meta-data value from the manifest.
			data.put("versionCode", PhoneUtils.getVersionCode(this));
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// Reading metaData throws if the manifest defines no meta-data; the outer catch then
			// swallows it, and no request is sent.
			String ff = (String) appInfo.metaData.get("INSTALL_CHANNEL");
			data.put("channel", ff);
			String invitCode = inviteCodeInput.getText().toString();
			// The invite code is sent only when the user changed the hint text to something
			// non-empty, so the optional field stays out of the request by default.
			if (invitCode != null && invitCode.length() > 0
					&& !"请输入邀请码(可不填)".equals(invitCode)) {
				data.put("invic", invitCode);
			}
			// The server reply, success or error code, is handled by LoginResponseHandler.
			Core.reg(LoginActivity.this, fileName, data,
					new LoginResponseHandler(this));
		} catch (Exception e) {
		}
	}

	/**
	 * 展示更新弹出框
	 */
	protected void showUpdateDialog() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.update_activity, null);
		TextView up_vs = (TextView) layout.findViewById(R.id.updatevs);
		TextView up_st = (TextView) layout.findViewById(R.id.updatesize);
		TextView up_tp = (TextView) layout.findViewById(R.id.updatetip);
		// Requires updateInfo to be filled in by the UpdateChecker that onCreate started before
		// this dialog is shown.
		up_vs.setText("最新版本:" + updateInfo.getVersion());
		up_st.setText("最新版本大小:" + updateInfo.getSize());
		up_tp.setText("更新内容\n" + updateInfo.getDescription());

		TextView btn_upgo = (TextView) layout.findViewById(R.id.upgo);
		TextView btn_upcle = (TextView) layout.findViewById(R.id.upcle);

		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

		builder.setTitle("");
		AlertDialog dialog = builder.create();
		dialog.setView(layout, 0, 0, 0, 0);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams winlp = window.getAttributes();
		winlp.alpha = 1.0f; // 0.0-1.0
		window.setAttributes(winlp);
		
		// The cancel button gets UpdateRetryClickListener and the confirm button
		// UpdateConfirmClickListener; both receive the dialog so they can close it.
		btn_upcle.setOnClickListener( new UpdateRetryClickListener( this, dialog ) );
		btn_upgo.setOnClickListener( new UpdateConfirmClickListener( this, dialog ) );

		if (!this.isFinishing())
			dialog.show();

	}

	/**
	 * 安装更新
	 */

	protected void installUpdate() {
		// Opens a fixed file name at the root of external storage through ApkInstallActivity; the
		// file path is fixed, not taken from the download.
		File file = new File(Environment.getExternalStorageDirectory(),
				"youqianhua_upd.apk");

		Intent intent = new Intent(LoginActivity.this, ApkInstallActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets the start come from any context, including handler
		// callbacks.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick( View v ) {
		// Both buttons check input in the same order (phone, then format, then code), and each
		// failure stops at its first error code.
		switch (v.getId()) {
			case R.id.btn_Login :// 按下登录按钮
				String fileName = phoneInput.getText().toString();
				// An untouched field still holds its hint text, so the hint counts as empty and
				// gives error -3.
				if ("请输入您的手机号码".equals(fileName) || fileName.equals("")){
					showErrorDialog(-3);
					break;
				}
				if (!NumberUtils.isMobileNO(fileName)) {
					showErrorDialog(-5);
					break;
				}
				if ("请输入验证码".equals(codeInput.getText().toString())
						|| codeInput.getText().toString().equals(""))
					showErrorDialog(-4);

				else if (codeInput.getText().toString().indexOf("\n") > -1) {
					showErrorDialog(-6);
				} else if(networkChecker.isNetworkConnected()){
					try {
						register();
					} catch (Exception e) {
					}
				}
				else{
					showErrorDialog(-2);
				}
				break;
			case R.id.btn_sentmsg :
				String numphone = phoneInput.getText().toString();
				
				if ("请输入您的手机号码".equals(numphone)|| numphone.equals("")){
					showErrorDialog(-3);
					break;
				}
				if (!NumberUtils.isMobileNO(numphone))
					showErrorDialog(-5);
				else
					sendSmsCode();

				break;
		}
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_reg_activity);
		ActivityStack.getInstance().push(this);

		// The receivers are registered first, then the dialogs and fields are set up, and only
		// then does navigation run, because the branches below may finish the activity at once.
		networkChecker = new NetworkUtil(getApplicationContext());
		registerReceiver(closeLoginReceiver, new IntentFilter("closelogin"));

		smsReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// Registers at the highest priority so SmsReceiver sees incoming SMS before other
		// receivers; SmsCodeListener passes detected codes back to this activity.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
		smsReceiver.setListener(new SmsCodeListener(this));
		
		loadingDialog = new ResultDialog( this, "dialog", new LoginDialogCallback( this ) );
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		phoneInput = (EditText) findViewById(R.id.et_Num);

		codeInput = (EditText) findViewById(R.id.sentmsg);

		inviteCodeInput = (EditText) findViewById(R.id.loginInvitCode);

		inviteCodeLayout = (LinearLayout) findViewById(R.id.login_invit_code_Linearlayout);
		inviteCodeLine = findViewById(R.id.yq_invit_code_line);
		// The invite-code row starts hidden, but its field is still filled with the hint or a code
		// recovered from the downloaded APK.
		inviteCodeLayout.setVisibility(View.GONE);
		inviteCodeLine.setVisibility(View.GONE);
		phoneInput.setBackgroundColor(AppConstants.ORANGE);
		phoneInput.setText("请输入您的手机号码");
		phoneInput.setTextColor(AppConstants.ORANGE_LIGHT);
		phoneInput.setOnFocusChangeListener( new PhoneHintFocusListener( this ) );
		
		codeInput.setBackgroundColor(AppConstants.ORANGE);
		codeInput.setText("请输入验证码");
		codeInput.setTextColor(AppConstants.ORANGE_LIGHT);
		codeInput.setOnFocusChangeListener( new CodeHintFocusListener( this ) );
		
		inviteCodeInput.setBackgroundColor(AppConstants.ORANGE);
		inviteCodeInput.setText("请输入邀请码(可不填)");
		inviteCodeInput.setTextColor(AppConstants.ORANGE_LIGHT);
		inviteCodeInput.setOnFocusChangeListener( new InviteHintFocusListener( this ) );
		
		try {
			// A lookup failure is ignored, so the field keeps its hint text.
			String invitCode = FileUtil.findDownloadedApkCode(this);
			if (invitCode != null) {
				inviteCodeInput.setText(invitCode);
			}
		} catch (Exception e) {
		}

		loginButton = (Button) findViewById(R.id.btn_Login);

		sendCodeButton = (Button) findViewById(R.id.btn_sentmsg);
		sendCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		accountStore = new AdDao(3, getBaseContext());

		secondaryAccountStore = new AdDao(2,
				getBaseContext());

		Bundle data = this.getIntent().getExtras();

		// A non-empty "start" extra closes the screen at once; a non-empty "np" extra keeps the
		// form without auto-login or an update check; with neither, the saved accounts decide.
		if (data != null && null != data.getString("start")
				&& !data.getString("start").equals("")) {
			finish();
		} else if (data != null && null != data.getString("np")
				&& !data.getString("np").equals("")) {
		} else {
			String[] accounts = loadSavedAccounts();

			// A first saved account skips the form: its name goes to MainFragementActivity and
			// this activity finishes.
			if (accounts.length > 0 && accounts[0] != null) {
				Intent intent = new Intent();
				intent.putExtra("name", accounts[0]);
				intent.putExtra("ivcode", inviteCode);
				intent.setClass(LoginActivity.this,
						MainFragementActivity.class);
				startActivity(intent);
				finish();
			} else {

				// 清理下载任务
				TaskDao taskDao = new TaskDao(LoginActivity.this);
				// With no saved account, download tasks are set to state 4 and then deleted (null
				// acts on all of them), and an update check reports to updateHandler.
				taskDao.updateState(null, 4);
				taskDao.deleteTask(null);

				// 请求更新
				updateInfo = new VersionInfo();
				UpdateChecker checker = new UpdateChecker(this, updateInfo);
				checker.setResultHandler(updateHandler);
				checker.start();
			}

		}

		// 启动锁屏服务

		if (!isLockServiceRunning(LoginActivity.this)) {
			Intent serviceIntent = new Intent(this,
					LockService.class);
			serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startService(serviceIntent);
		}

	}

	@Override
	protected void onDestroy() {
		// Matches the two registerReceiver calls in onCreate; skipping either leaks a receiver.
		unregisterReceiver(smsReceiver);
		unregisterReceiver(closeLoginReceiver);
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	/**
	 * 返回键点击事件
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Back closes every activity in ActivityStack along with this one; returning false leaves
		// the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance().finishAll();
			finish();
		}
		return false;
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
