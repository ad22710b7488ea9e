package com.common.config;

/** 屏幕信息，应用启动时写入 */
public class DisplayConfig {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
}
