package com.ndk;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the native ad-traffic library (a hidden web view that loads an ad-analysis page).
 * There is no native code here: canRun says no, so the app never starts that web view.
 */
public class JniUtil {
    public static final int JNI_WEBVIEW_RATE = 1;

    public static boolean canRun(Context context) {
        return false;
    }

    public static void runWebview(String url, Activity activity, LinearLayout container, int rate) {
    }

    public static void stop() {
    }
}
