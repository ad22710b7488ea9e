/*
 * Holds app-wide settings as static fields: three packed colors, switches for ads and updates, web
 * page addresses, the update file name and paging defaults. Apart from the colors, every field is
 * a mutable static, so any code can change it at run time and every reader in the process sees the
 * new value.
 */
package com.common.config;

import android.graphics.Color;

public class AppConstants {

	/**
	 * Color.rgb packs full alpha and the three channels into one int, which can be passed directly
	 * wherever Android expects a color.
	 */
	public static final int ORANGE = Color.rgb(245, 85, 30);
	public static final int ORANGE_LIGHT = Color.rgb(250, 195, 165);
	public static final int GREY = Color.rgb(180, 180, 180);
	
	/**
	 * Both switches start on and are not final, so they can be turned off at run time.
	 */
	public static boolean enableAds = true;
	public static boolean enableUpdates = true;
	
	/**
	 * A bare directory name with no path separators.
	 */
	public static String AD_IMAGE_DIR = "adimg";

	
	//关于
	public static String ABOUT_URL= "http://www.app.example/pages/aboutapp.html";
	//使用协议
	public static String AGREEMENT_URL= "http://www.app.example/pages/xieyi.html";
	// 宏碁 
	public static String ACER_URL= "http://www.app.example/pages/acer.html";	
	
	// 版本更新说明 
	public static String VERSION_URL= "http://www.app.example/pages/bbgao.html";
	
	// 华为
	public static String HUAWEI_URL= "http://www.app.example/pages/huawei.html";
	
	// 魅族
	public static String MEIZU_URL= "http://www.app.example/pages/meizu.html";
	
	// 欧珀
	public static String OPPO_URL= "http://www.app.example/pages/oppo.html";	

	// 小米 
	public static String XIAOMI_URL= "http://www.app.example/pages/xiaomi.html";
	// 意见反馈	
	public static String ADVISE_URL= "http://www.app.example/pages/advise.html";
	
	// 公告通知	
	public static String NOTICE_URL= "http://www.app.example/pages/gonggao.html";

	// 申诉
	public static String APPEAL_URL= "http://www.app.example/pages/appeal.html";
	
	// 提醒 
	public static String WARN_URL= "http://www.app.example/pages/warn.html";	
	// 使用
	public static String USE_URL= "http://www.app.example/pages/use.html";
	
	// 领取
	public static String GET_URL= "http://www.app.example/pages/get.html";
	
	// 教程 
	public static String TEACH_URL= "http://www.app.example/pages/teach.html";
	
	// 投诉
	public static String COMPLAIN_URL= "http://www.app.example/pages/complain.html";	
	
	// 文章 
	public static String ARTICLE_URL= "http://m.app.example/article/160129/index.html";
		
	// 更新apk的文件名
	public static String UPDATE_APK_NAME = "app_upd.apk";
	
	/**
	 * Neither paging value is final, so a change made at run time is seen by every later reader.
	 */
	public static int PAGE_SIZE = 5;
	public static int DEFAULT_MODE = 0;
	
	
	public static String EMPTY = "";
	
	
}
