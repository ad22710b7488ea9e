/*
 * Static screen values, plus two conversions that read the context's current display resources.
 */
package com.common.config;

import android.content.Context;

/** 屏幕信息，应用启动时写入 */
public class DisplayConfig {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	/** dp转为像素 */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 状态栏高度（像素），取不到时为0 */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the platform has no such dimen.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
