/*
 * A sticky foreground service that listens for screen-on, screen-off, phone-state and score
 * broadcasts and drives the lock screen. On a spaced screen-off, ScreenOffReceiver either calls
 * requestLockData, which fetches through Core.adl and LockDataHandler, or calls
 * launchLockActivity, which reuses lastData. The static fields needsLoad, lastData, screenOn and
 * callInProgress are shared with the receivers, the data handler and the lock view code. onCreate
 * must run first, because it creates the stores, keyguard lock and telephony manager that these
 * callers use.
 */
package com.synoren.newlock.module.lock.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.common.core.Core;
import com.common.db.AdDao;
import com.common.db.Record;
import com.common.gen.GenManager;
import com.common.util.PhoneUtils;
import com.common.util.NetworkUtil;
import com.ndk.JniUtil;
import com.synoren.activity.R;
import com.synoren.activity.guide.SplashActivity;
import com.synoren.newlock.LockActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockService extends Service {

	private NetworkUtil networkChecker;
	private static AdDao cacheStore = null;
	private AdDao configStore;
	BroadcastReceiver defaultReceiver = null;
	private KeyguardManager keyguardManager = null;
	KeyguardManager.KeyguardLock keyguardLock = null;
	private AdDao recordStore = null;
	double bonusAmount = 0.0;
	private GenManager scoreReporter = null;
	private String deviceInfo = "YQH";
	TelephonyManager telephony;
	public static List adItems = new ArrayList();
	public static boolean callInProgress = false;
	boolean initialized = false;
	/**
	 * When true, the next spaced screen-off fetches from the network. It is cleared just before a
	 * fetch, and every outcome of that fetch sets it again.
	 */
	static boolean needsLoad = true;
	private static String accountId = "youke";
	/**
	 * Holds the last successful response, which is passed as cached data whenever no fresh fetch
	 * happens.
	 */
	static String lastData = "";
	static boolean screenOn = false;
	private IntentFilter screenOffFilter;
	/**
	 * Timestamps in milliseconds. lastEventTime is when the last 15-second-spaced screen-off was
	 * accepted, and the screen times are compared in ScreenOnReceiver.
	 */
	long lastEventTime = 0L, screenOnTime = 0L, screenOffTime = 0L;
	/**
	 * True when the last screen-off was a spaced one; ScreenOnReceiver may then delay its
	 * screen-on broadcast.
	 */
	boolean delayedStart = false;
	private BroadcastReceiver scoreReceiver = new ScoreReceiver(this);
	Handler handler = new Handler();
	Runnable screenOnRunnable = new ScreenOnRunnable(this);
	public BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);
	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
	private BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);

	@SuppressLint("NewApi")
	final void showForegroundNotification() {
		// The earnings record keeps its value in userName after a '#'. If the record or the
		// separator is missing, amount stays "0" and no arithmetic is done.
		Record balance = recordStore.queryRecord("shouyiRecord");
		String amount = "0";
		if (balance != null) {
			String[] userName = balance.getUserName().split("#");
			if (userName != null && userName.length > 1) {
				amount = userName[1];
			}
		}
		if (!amount.equals("0")) {
			DecimalFormat decimalFormat = new DecimalFormat("#.###");
			// The stored value is divided by 100 and bonusAmount is added. For example, "1234"
			// with bonusAmount 0.5 gives 12.34 + 0.5 = 12.84, formatted with at most three
			// decimals.
			BigDecimal money = new BigDecimal(amount).divide(new BigDecimal(100.0)).add(new BigDecimal(bonusAmount));
			amount = decimalFormat.format(money.doubleValue());
		}
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Id 1 is cancelled and then reused by startForeground, so each call replaces the
		// notification with the current amount.
		mNotificationManager.cancel(1);
		Intent notificationIntent = new Intent(this, SplashActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.yq_app_notify);
		Notification.Builder builder = new Notification.Builder(LockService.this)
				.setContentTitle("有钱划正在运行")
				.setContentText("有钱划锁屏为您送上白菜价正品，欢迎围观！")
				.setSubText("已收益" + amount + "元。")
				.setSmallIcon(R.mipmap.yq_app_notify_small)
				.setLargeIcon(bitmap);
		// Builder.build() exists only from API 16; older devices use getNotification().
		Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
				builder.build() : builder.getNotification();
		notification.contentIntent = contentIntent;
		startForeground(1, notification);
	}

	/**
	 * Opens the lock screen with the cached lastData and def set to false, unlike the offline
	 * branch of requestLockData, which passes true.
	 */
	final void launchLockActivity() {
		Intent intent = new Intent(LockService.this, LockActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("data", LockService.lastData);
		intent.putExtra("cache", true);
		intent.putExtra("def", false);
		startActivity(intent);
	}

	final void requestLockData() {
		networkChecker = new NetworkUtil(getApplicationContext());
		// initialized records whether the network was connected when this request was attempted.
		initialized = networkChecker.isNetworkConnected();
		if (initialized) {
			try {
				// Index 0 of the returned array is the account, 1 the password and 3 the user key.
				// A null account falls back to "youke", and the other nulls fall back to empty
				// strings.
				String[] account = configStore.queryUserLog(null);
				String accountStr = null;
				if (account[0] != null) {
					accountStr = account[0];
				}
				Map params = new HashMap();
				LockService.accountId = accountStr != null ? accountStr : "youke";
				params.put("account", accountStr != null ? accountStr : "youke");
				params.put("wifiStatus", PhoneUtils.getWifiStatus(LockService.this) + "");
				params.put("pwd", account[1] != null ? account[1] : "");
				params.put("userkey", account[3] != null ? account[3] : "");
				params.put("channel", PhoneUtils.getChannel(LockService.this));
				params.put("versionCode", PhoneUtils.getVersionCode(LockService.this));
				params.put("isInit", "0");
				Core.adl(LockService.this, LockService.accountId, params, new LockDataHandler(LockService.this));
			} catch (Exception e) {
				// Any exception while building or sending the request sets needsLoad again so that
				// a later screen-off retries.
				LockService.needsLoad = true;
			}
		} else {
			// Offline, the lock screen still opens with cached data and def set to true, and
			// needsLoad stays set for a retry.
			LockService.needsLoad = true;
			Intent intent = new Intent(LockService.this, LockActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("data", LockService.lastData);
			intent.putExtra("cache", true);
			intent.putExtra("def", true);
			if (LockService.this != null) {
				startActivity(intent);
			}
		}
	}

	/**
	 * Maps a code from 1 to 14 to one TelephonyManager value, turning numeric results into
	 * strings; any other code returns null. onCreate calls it with 1, the device id.
	 */
	public String getPhoneInfo(int info) {
		TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		return info == 1 ? tm.getDeviceId() : info == 2 ? tm.getDeviceSoftwareVersion() : info == 3
				? tm.getLine1Number() : info == 4 ? tm.getNetworkCountryIso() : info == 5 ? tm
						.getNetworkOperatorName() : info == 6 ? tm.getNetworkType() + "" : info == 7 ? tm
										.getPhoneType() + "" : info == 8 ? tm.getSimCountryIso() : info == 9 ? tm.getSimOperator() : info == 10
										? tm.getSimOperatorName() : info == 11 ? tm.getSimSerialNumber() : info == 12
										? tm.getSimState() + "" : info == 13 ? tm.getSubscriberId() : info == 14 ? tm
												.getVoiceMailNumber() : null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The three AdDao instances are opened with ids 1, 2 and 3. recordStore supplies the
		// earnings for the notification, and configStore supplies the account for requests.
		LockService.cacheStore = new AdDao(1, this.getBaseContext());
		recordStore = new AdDao(2, this.getBaseContext());
		configStore = new AdDao(3, this.getBaseContext());
		telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		// The system keyguard is disabled here, and ScreenOnReceiver re-enables it on each idle
		// screen-on.
		keyguardLock = keyguardManager.newKeyguardLock("syslock");
		keyguardLock.disableKeyguard();
		IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenOnReceiver, screenOnFilter);
		screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, screenOffFilter);
		IntentFilter phoneStateFilter = new IntentFilter("android.intent.action.PHONE_STATE");
		registerReceiver(phoneStateReceiver, phoneStateFilter);
		IntentFilter scoreFilter = new IntentFilter("com.synoren.lock.score");
		registerReceiver(scoreReceiver, scoreFilter);
		// needsLoad is true and lastEventTime is 0, so the first screen-off always passes the
		// 15-second check and fetches fresh data.
		LockService.needsLoad = true;
		lastEventTime = 0;
		// deviceInfo becomes the fixed prefix followed by the device id and is passed to
		// GenManager.
		deviceInfo = deviceInfo + getPhoneInfo(1);
		if (scoreReporter == null) {
			scoreReporter = new GenManager(this, deviceInfo);
			scoreReporter.runMonitor();
		}
		showForegroundNotification();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		JniUtil.stop();
		GenManager.enabled = false;
		// The service starts itself again as it is being destroyed.
		startService(new Intent(this, LockService.class));
	}
}
