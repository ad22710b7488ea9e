/*
 * Decides where a launch goes: later launches open the login screen, while the first launch
 * reports install details and opens the lock guide. onCreate sets up crash collection, the HTTP
 * client and the background LockService before checkFirstLaunch reads the flag that GuideActivity
 * clears.
 */
package com.synoren.activity.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import com.common.util.PhoneUtils;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.guide.lock.GuideLockActivity;
import com.synoren.newlock.module.lock.service.LockService;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity {

	boolean firstLaunch = false;

	private String tag = "SplashActivity";

	private void checkFirstLaunch() {

		SharedPreferences sp = getSharedPreferences("first_pref",
				Context.MODE_MULTI_PROCESS);
		// Defaults to true, so a new install or cleared app data takes the first-launch path.
		firstLaunch = sp.getBoolean("isFirstIn", true);

		if (!firstLaunch) {
			openLogin();
		} else {
			checkChannelAndLaunch();
		}
	}

	/**
	 * 打开登录页面
	 */
	private void openLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	private void checkChannelAndLaunch() {
		//渠道统计
		String channel = null;
		try {
			// The channel comes from the INSTALL_CHANNEL meta-data entry of this application; a
			// NameNotFoundException skips the upload, but the lock guide still opens.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			channel = (String) appInfo.metaData.get("INSTALL_CHANNEL");
			uploadInstallInfo(channel, getAndroidId());
		}catch (PackageManager.NameNotFoundException e){
		}

		Log.i("-----------------", "LockActivity");
		Intent lockedAct = new Intent(SplashActivity.this, GuideLockActivity.class);
		lockedAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(lockedAct);

		// Removes the splash so Back does not return to it.
		finish();
	}

	private String getAndroidId() {
		return Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public void uploadInstallInfo(String channel, String androidId) {
		try {
			Map params = new HashMap<>();
			// Each value is encrypted with CryptoUtil before posting; any exception from
			// encryption or the post call is swallowed so launching continues.
			params.put("channel", CryptoUtil.encrypt(channel));
			params.put("manchineCode", CryptoUtil.encrypt(androidId));
			params.put("devId", CryptoUtil.encrypt(Mofang.getDevId(this)));
			params.put("deviceId", CryptoUtil.encrypt(PhoneUtils.getDevId(this)));
			HttpClient2.post("http://service.app-backend.example/api?act=inst", true, params,
					new InstallReportCallback(this));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_splash);

		
		//初始化魔方SDK
		Mofang.enableCrashCollector(this);  // 启用Crash收集
		// The client is initialised here, before checkFirstLaunch can reach uploadInstallInfo and
		// post with it.
		HttpClient2.initClient();
		
		// 启动后台服务
		startService(new Intent(this, LockService.class));
		
		checkFirstLaunch();
	}
}
