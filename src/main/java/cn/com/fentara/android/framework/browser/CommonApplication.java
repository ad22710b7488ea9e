/*
 * Abstract Application base that, in onCreate, collects process-wide facts into protected fields
 * for subclasses to read. It records the package name, version code and name, and builds
 * external-storage folders under appFolder, publishing them through ImageDirs' static fields. It
 * then reads a channel string from manifest meta-data, the screen size and density, and the
 * status-bar height. The steps run in a fixed order inside onCreate, and each failure is logged
 * rather than rethrown, so a failed step leaves its fields at their defaults (null or 0).
 * appFolder is read when the directories are built, so it must hold the intended folder name
 * before onCreate reaches that step.
 */
package cn.com.fentara.android.framework.browser;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import cn.com.fentara.android.framework.config.ImageDirs;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 
 * @Description: application基类
 */
public abstract class CommonApplication extends Application {
	
	/**
	 * 应用包名
	 */
	protected String packageName;

	
	
	/**
	 * 版本号
	 */
	protected int versionCode;
	
	/**
	 * 版本名
	 */
	protected String versionName;
	
	/**
	 * 渠道号
	 */
	protected String channel;
	
	/**
	 * 文件夹名
	 */
	protected String appFolder;
	
	
	/**
	 * 屏幕宽度
	 */
	protected int screenWidth;
	
	/**
	 * 屏幕高度
	 */
	protected int screenHeight;
	
	/**
	 * 屏幕密度
	 */
	protected float density;
	
	/**
	 * 状态栏高度
	 */
	protected int statusBarHeight;
	
	/**
	 * Gates the whole of initStorageDirs; while false, neither the ImageDirs paths nor their
	 * folders are set up.
	 */
	private boolean dirsEnabled=true;
	
	
	/**
	 * 解析包名和版本信息
	 */
	private void readPackageInfo(){
		try {
			// Only packageName, versionCode and versionName are taken from the result; on
			// NameNotFoundException all three keep their defaults.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			packageName=pi.packageName;
			versionCode=pi.versionCode;
			versionName=pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void readChannel(){
		try {
			// GET_META_DATA is needed for metaData to be filled in; without that flag the Bundle
			// is not populated.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle app=ai.metaData;
			// The MOFANG_CHANNEL meta-data entry is cast to String; a NameNotFoundException leaves
			// channel null.
			channel=(String)app.get("MOFANG_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建目录
	 */
	private void initStorageDirs(){
		if( dirsEnabled){
			// The File objects are assigned whatever the mount state, so the ImageDirs paths exist
			// even when the folders themselves are not created.
			ImageDirs.logDir = new File(Environment.getExternalStorageDirectory(), appFolder + "/log");
			ImageDirs.downloadDir = new File(Environment.getExternalStorageDirectory(), appFolder + "/download");
			ImageDirs.offlineZipDir = new File(Environment.getExternalStorageDirectory(), appFolder + "/offline/zip");
			ImageDirs.offlineUnzipDir = new File(Environment.getExternalStorageDirectory(), appFolder + "/offline/unzip");
			ImageDirs.avatarDir = new File(Environment.getExternalStorageDirectory(), appFolder + "/userAvatar");
			
			String state = Environment.getExternalStorageState();
			// Folder creation happens only when external storage is mounted read-write.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// mkdirs runs when the path is missing or is not a directory; its boolean result
				// is not checked.
				if (!(ImageDirs.logDir.exists()) || !(ImageDirs.logDir.isDirectory()))
					ImageDirs.logDir.mkdirs();
				if (!(ImageDirs.downloadDir.exists()) || !(ImageDirs.downloadDir.isDirectory()))
					ImageDirs.downloadDir.mkdirs();
				if (!(ImageDirs.offlineZipDir.exists()) || !(ImageDirs.offlineZipDir.isDirectory()))
					ImageDirs.offlineZipDir.mkdirs();
				if (!(ImageDirs.offlineUnzipDir.exists()) || !(ImageDirs.offlineUnzipDir.isDirectory()))
					ImageDirs.offlineUnzipDir.mkdirs();
				if (!(ImageDirs.avatarDir.exists()) || !(ImageDirs.avatarDir.isDirectory()))
					ImageDirs.avatarDir.mkdirs();
			}
			// Runs after the five paths are assigned, even when storage was not mounted.
			ImageDirs.init(appFolder, this, null);
		}
		
	}
	
	
	private void initScreenMetrics() {
		
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		
		int rotation = wm.getDefaultDisplay().getRotation();

		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		// Only ROTATION_0 keeps the metrics as reported; every other rotation swaps them. For
		// example, metrics of 1920x1080 at ROTATION_90 give screenWidth 1080 and screenHeight
		// 1920.
		screenWidth = rotation == Surface.ROTATION_0 ? dm.widthPixels : dm.heightPixels;
		screenHeight = rotation == Surface.ROTATION_0 ? dm.heightPixels : dm.widthPixels;

		density = dm.density;

	}
	
	private int readStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			// Reads the resource id from the status_bar_height field of the platform's internal
			// dimen class by reflection, then resolves it to pixels; any exception along the way
			// yields 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object object = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(object).toString());
			statusBarHeight = this.getResources().getDimensionPixelSize(x);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Package info is read first and the directories second, so appFolder must be set before
		// this method runs.
		readPackageInfo();//解析包名和版本信息
		initStorageDirs();//创建目录
		readChannel();//解析渠道信息
		initScreenMetrics();
		statusBarHeight = readStatusBarHeight();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	@Override
	public void onTerminate() {
		super.onTerminate();

	}
}
