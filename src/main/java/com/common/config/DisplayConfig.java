package com.common.config;

import android.content.Context;

/** 屏幕信息，应用启动时写入 */
public class DisplayConfig {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	/** dp转为像素 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
