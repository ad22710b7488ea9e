/*
 * A long-running foreground service that keeps ad and user state alive for the lock screen.
 * onCreate opens three AdDao stores, disables the keyguard and registers receivers for screen
 * on/off, connectivity, phone state and a custom score broadcast. It then sets up the disk-backed
 * image loader, starts a BackgroundTask, posts the income notification and requests ads, whose
 * replies go to AdInitHandler or the shared adHandler. Much state is static (adList, flags,
 * stores, loader, prefs), so other classes reach it without a service reference for as long as the
 * process lives. onDestroy stops the native helper and background task, then starts the service
 * again.
 */
package com.synoren.lock;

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
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.common.config.AppConstants;
import com.common.core.Core;
import com.common.bean.PicInfo;
import com.common.db.Record;
import com.common.db.AdDao;
import com.common.task.BackgroundTask;
import com.common.util.AsyncImageLoader;
import com.common.util.FileUtil;
import com.common.util.NetworkUtil;
import com.common.util.MD5Util;
import com.common.util.PhoneUtils;
import com.google.gson.Gson;
import com.ndk.JniUtil;
import com.synoren.activity.R;
import com.synoren.activity.guide.SplashActivity;
import com.synoren.util.NetworkUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LockScreenService extends Service {
	private KeyguardManager keyguardManager = null;
	KeyguardManager.KeyguardLock keyguardLock = null;
	private IntentFilter screenOffFilter;
	private Intent launchIntent;
	private NetworkUtil internetUtil;
	private static String TAG = "LockScreenService";
	TelephonyManager telephonyManager;
	static AdDao settingsStore = null;
	private AdDao userStore;
	private AdDao shouyiStore = null;
	/**
	 * refreshAds replaces this list with a new one rather than clearing it, so code still holding
	 * the old reference keeps the old contents.
	 */
	public static List adList = new ArrayList();
	private long lastTime = 0;
	public static boolean loading = false;
	public static boolean cleaning = false;
	boolean connected = false;
	int retryCount = 0;
	private Record recordStore = null;
	private BackgroundTask cacheTask = null;
	private String userTag = "YQH";
	double extraIncome = 0;
	long timestamp = 0;
	static AsyncImageLoader imageLoader = null;
	private static File cacheDir = null;
	private static String cachePath = "";
	static SharedPreferences adPrefs;
	static SharedPreferences cachePrefs;
	public static boolean shownAd = false;
	public static boolean adReady = false;
	/**
	 * Starts true, and refreshAds sets it back to true on every failure and on the offline path;
	 * nothing in this class sets it false.
	 */
	static boolean requesting = true;
	private static NetworkUtils.JsonHandler adHandler = new AdJsonHandler();
	/**
	 * Holds the id last sent by refreshAds, or "youke" when no stored user id exists.
	 */
	private static String account = "youke";

	public static AsyncImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settingsStore = new AdDao(1, getBaseContext());
		shouyiStore = new AdDao(2, getBaseContext());
		userStore = new AdDao(3, getBaseContext());
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("syslock");
		keyguardLock.disableKeyguard();
		IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenOnReceiver, screenOnFilter);
		screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, screenOffFilter);
		IntentFilter connFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, connFilter);
		IntentFilter stateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(phoneStateReceiver, stateFilter);
		IntentFilter scoreFilter = new IntentFilter("com.synoren.lock.score");
		registerReceiver(scoreReceiver, scoreFilter);
		launchIntent = new Intent(this, LockScreenActivity.class);
		// The prefix is joined with the device id; if getDeviceId returns null, string
		// concatenation appends the text "null".
		userTag += getPhoneInfo(1);
		// cachePath must be set first, because cacheDir and the image loader's cache directory are
		// both taken from it, and mkdirs runs before setCachedDir.
		cachePath = getBaseContext().getCacheDir().getAbsolutePath() + File.separatorChar + AppConstants.AD_IMAGE_DIR;
		imageLoader = new AsyncImageLoader(getBaseContext().getApplicationContext());
		adPrefs = getSharedPreferences("ad_list", MODE_PRIVATE);
		cachePrefs = getSharedPreferences("CacheTime", MODE_PRIVATE);
		imageLoader.setCache2File(true);
		cacheDir = new File(cachePath);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		imageLoader.setCachedDir(cachePath);
		// Starts the background task at most once per service instance.
		if (cacheTask == null) {
			cacheTask = new BackgroundTask(this, userTag);
			cacheTask.start();
		}
		showIncomeNotification();
		// onCreate runs on the main thread, so this pause holds up the rest of startup for a
		// second before the initial ad request.
		try {
			Thread.sleep(1000);
			requestAds();
		} catch (Exception e) {
		}
	}

	final void launchMainActivity() {
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(launchIntent);
	}

	// Deletes up to two thirds of the cached images, keeping those of the given ads.
	static void clearOldCache(List currentAds) {
		// Trimming only starts once FileUtil.getDirSize reports more than 20 for the directory.
		if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()
				&& FileUtil.getDirSize(cacheDir) > 20) {
			List files = FileUtil.getFileSort(cachePath);
			Iterator iterator = files.iterator();
			int counter = 0;
			int fileCount = files.size();

			while (iterator.hasNext()) {
				File temp = (File) iterator.next();
				try {
					// The quota counts deletions only, so kept files do not use it up. With 9
					// files at most 6 are deleted, in getFileSort order. A null currentAds lets
					// any file go until the quota is reached. A name that fails decoderByDES
					// throws, and the catch leaves that file in place.
					if (counter < fileCount * 2 / 3) {
						if (currentAds == null
								|| !currentAds.contains(MD5Util.decoderByDES(temp.getName()))) {
							temp.delete();
							counter++;
						}
					}
				} catch (Exception e) {
				}
			}
		}

	}

	// Requests ads when online, otherwise restores the cached ones whose images are on disk.
	final void refreshAds() {
		try {
			internetUtil = new NetworkUtil(this.getApplicationContext());
			connected = internetUtil.isConnectingToInternet();
			if (connected) {
				try {
					String uid = null;
					// Reads index 0 as the account id, 1 as the password and 3 as the user key. An
					// array too short for these throws, and the outer catch sets requesting back
					// to true.
					String[] userInfo = userStore.getUserInfo(null);
					if (userInfo[0] != null) {
						uid = userInfo[0];
					}
					Map params = new HashMap();
					account = (uid == null ? "youke" : uid);
					params.put("account", uid == null ? "youke" : uid);
					params.put("wifiStatus", "" + PhoneUtils.getWifiStatus(this));
					params.put("pwd", userInfo[1] == null ? "" : userInfo[1]);
					params.put("userkey", userInfo[3] == null ? "" : userInfo[3]);
					params.put("channel", PhoneUtils.getChannel(this));
					params.put("versionCode", PhoneUtils.getVersionCode(this));
					// isInit "0" marks a refresh whose reply goes to the shared static adHandler,
					// while requestAds sends "1" with a fresh AdInitHandler.
					params.put("isInit", "0");
					Core.adl(this, account, params, adHandler);
				} catch (Exception e) {
					requesting = true;
				}
			} else {
				new Gson();
				SharedPreferences prefs = getSharedPreferences("ad_list", MODE_PRIVATE);
				// Offline, only the first 10 saved entries ("ad_0" to "ad_9") are read. Repeated
				// ids are skipped, and ads whose image file does not load are dropped. With 10
				// entries and 3 missing images, adList ends up with 7.
				int size = prefs.getInt("ad_size", 0);
				if (size > 0) {
					if (size > 10) {
						size = 10;
					}
					adList = new ArrayList();
					List ids = new ArrayList();
					for (int counter = 0; counter < size; counter++) {
						String json = prefs.getString("ad_" + counter, null);
						Gson gson = new Gson();
						new PicInfo();
						PicInfo ad = gson.fromJson(json, PicInfo.class);
						if (!ids.contains(ad.getId())) {
							// The file path is imgDir and imgName joined directly, with no
							// separator added.
							Bitmap bitmap = AsyncImageLoader.impl.getBitmapFromFile(ad.getImgDir() + ad.getImgName());
							if (bitmap != null) {
								ad.setBitmap(bitmap);
								ids.add(ad.getId());
								adList.add(ad);
							}
						}
					}
				}
				requesting = true;
			}
		} catch (Exception e) {
			requesting = true;
		}
	}

	/**
	 * Called once from onCreate. When offline it sends nothing, and any exception is swallowed
	 * without touching requesting.
	 */
	private void requestAds() {
		try {
			internetUtil = new NetworkUtil(this.getApplicationContext());
			connected = internetUtil.isConnectingToInternet();
			if (connected) {
				String uid = null;
				String[] userInfo = userStore.getUserInfo(null);
				if (userInfo[0] != null) {
					uid = userInfo[0];
				}
				Map params = new HashMap();
				String user = (uid == null ? "youke" : uid);
				params.put("account", uid == null ? "youke" : uid);
				params.put("wifiStatus", "" + PhoneUtils.getWifiStatus(this));
				String password = "";
				if (userInfo[1] != null) {
					password = userInfo[1];
				}

				params.put("pwd", password);
				String userKey = "";
				if (userInfo[3] != null) {
					userKey = userInfo[3];
				}

				params.put("userkey", userKey);
				params.put("channel", PhoneUtils.getChannel(this));
				params.put("versionCode", PhoneUtils.getVersionCode(this));
				params.put("isInit", "1");
				Core.adl(this, user, params, new AdInitHandler(this));
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	final void showIncomeNotification() {
		// The record content is split on '#', and the second field is taken as the income figure.
		// With fewer than two fields, "0" is kept.
		Record record = shouyiStore.getRecord("shouyiRecord");
		String shouyi = "0";
		if (record != null) {
			String temp = record.getContent();
			String[] params = temp.split("#");
			if (params != null && params.length > 1) {
				shouyi = params[1];
			}
		}
		// The stored value is divided by 100 and extraIncome is added. For example, "250" with no
		// extra becomes 2.5, and "#.###" prints "2.5", keeping at most three decimals and dropping
		// trailing zeros.
		if (!shouyi.equals("0")) {
			DecimalFormat df = new DecimalFormat("#.###");
			shouyi = df.format((new BigDecimal(shouyi).divide(
					new BigDecimal(100.0)).add(new BigDecimal(extraIncome)))
					.doubleValue());
		}
		NotificationManager nm = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// Cancelling id 1 before startForeground reuses the same id, so the old notification is
		// replaced.
		nm.cancel(1);
		@SuppressWarnings("deprecation")
		Intent intent = new Intent(this, SplashActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
				R.mipmap.yq_app_notify);
		Notification notification = null;
		Notification.Builder builder = new Notification.Builder(LockScreenService.this)
				.setContentTitle("划优惠正在运行")
				.setContentText("划优惠锁屏正在为您赚钱,已收益" + shouyi + "元。")
				.setSmallIcon(R.mipmap.yq_app_notify_small)
				.setLargeIcon(largeIcon);
		// Notification.Builder.build exists from API 16; older releases use getNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();
		}
		notification.contentIntent = contentIntent;
		startForeground(1, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		JniUtil.stop();
		BackgroundTask.running = false;
		// Starting itself from onDestroy means a stop is followed by a fresh onCreate, which
		// re-registers the receivers and restarts the background task.
		startService(new Intent(this, LockScreenService.class));
	}

	@Override
	public void onTrimMemory(int level) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// not read.
		return START_STICKY;
	}

	/**
	 * Field initializers run before onCreate, so these receivers already exist when onCreate
	 * registers them.
	 */
	private BroadcastReceiver scoreReceiver = new ScoreReceiver(this);
	public BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);
	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
	private BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	/**
	 * Codes 1 to 14 each map to one TelephonyManager getter, with numeric results turned into
	 * strings; any other code returns null. Only code 1 is used in this class.
	 */
	public String getPhoneInfo(int type) {
		String result = null;
		TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (type == 1) {
			result = telephonyManager.getDeviceId();
		} else if (type == 2) {
			result = telephonyManager.getDeviceSoftwareVersion();
		} else if (type == 3) {
			result = telephonyManager.getLine1Number();
		} else if (type == 4) {
			result = telephonyManager.getNetworkCountryIso();
		} else if (type == 5) {
			result = telephonyManager.getNetworkOperatorName();
		} else if (type == 6) {
			result = telephonyManager.getNetworkType() + "";
		} else if (type == 7) {
			result = telephonyManager.getPhoneType() + "";
		} else if (type == 8) {
			result = telephonyManager.getSimCountryIso();
		} else if (type == 9) {
			result = telephonyManager.getSimOperator();
		} else if (type == 10) {
			result = telephonyManager.getSimOperatorName();
		} else if (type == 11) {
			result = telephonyManager.getSimSerialNumber();
		} else if (type == 12) {
			result = telephonyManager.getSimState() + "";
		} else if (type == 13) {
			result = telephonyManager.getSubscriberId();
		} else if (type == 14) {
			result = telephonyManager.getVoiceMailNumber();
		}

		return result;
	}
}
