/*
 * Process-wide setup run once when the app process starts. It initializes Mofang with a 1000 event
 * interval and registers its lifecycle callbacks. It then sets up Fresco with a progressive JPEG
 * config and ImageRequestListener, and initializes JPush. Finally it records screen width, height
 * and density and copies them into the static DisplayConfig. setScreenInfo must run before
 * setDisplayState, which only copies the fields the first one fills.
 */
package com.synoren.activity;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.common.config.DisplayConfig;
import com.common.util.PhoneUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.velrelin.android.basic.Mofang;
import com.velrelin.android.basic.util.MFActivityLifecycleCallbacks;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

public class SynoRenApplication extends Application {
    protected int screenWidth;//屏幕宽度
    protected int screenHeight;//屏幕高度
    protected float screenDensity;//屏幕密度

    /**
     * Swaps the metrics when the rotation is not ROTATION_0, so the stored size follows the
     * natural orientation. Example: in ROTATION_90, widthPixels 1920 and heightPixels 1080 become
     * width 1080 and height 1920.
     */
    private void setScreenInfo() {
        WindowManager display = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int orient = display.getDefaultDisplay().getRotation();
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        if (orient != Surface.ROTATION_0) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        } else {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        screenDensity = dm.density;
    }

    /**
     * Copies the fields that setScreenInfo computed, so it gives zeros if called before that
     * method.
     */
    private void setDisplayState() {
        DisplayConfig.screenWidth = screenWidth;
        DisplayConfig.screenHeight = screenHeight;
        DisplayConfig.density = screenDensity;
    }

    //初始化推送
    public void initPush() {
        // Any exception during push setup is swallowed, so application startup continues without
        // push.
        try {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            Set<String> set = new HashSet<String>();
            // Tags the device with one tag from PhoneUtils and sets its alias to Mofang's device
            // id.
            set.add(PhoneUtils.getPushTag(this));
            JPushInterface.setAliasAndTags(this, Mofang.getDevId(this), set);
        } catch (Exception e) {
            //ignore
        }
    }

    public void onCreate() {
        super.onCreate();
        Mofang.init(this);
        Mofang.setSendEventInterver(1000);
        registerActivityLifecycleCallbacks(new MFActivityLifecycleCallbacks());
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new ImageRequestListener(this));
        AppProgressiveJpegConfig progressiveJpegConfig = new AppProgressiveJpegConfig(this);
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext()).setProgressiveJpegConfig(progressiveJpegConfig).setRequestListeners(requestListeners).build();
        // Fresco must be initialized before any view loads images through its pipeline.
        Fresco.initialize(getApplicationContext(), config);
        initPush();
        this.setScreenInfo();
        this.setDisplayState();
    }
}
