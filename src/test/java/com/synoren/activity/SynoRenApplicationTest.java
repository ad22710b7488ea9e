/*
 * Checks under Robolectric that the app's Application has already set up each library before any
 * test code runs. It covers the Mofang device id and database, Fresco's image pipeline, JPush
 * registered with the device id as alias and one tag, and DisplayConfig filled from the screen's
 * metrics.
 */
package com.synoren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.DisplayMetrics;


import com.common.config.DisplayConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.velrelin.android.basic.Mofang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class SynoRenApplicationTest {

    @Test
    public void onCreateSetsUpAnalyticsImagesPushAndScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SynoRenApplication);

        String devId = Mofang.getDevId(app);
        assertEquals(32, devId.length());
        assertTrue(Mofang.dbManager != null);
        assertTrue(Fresco.getImagePipeline() != null);

        assertTrue(JPushInterface.initialized);
        // The push alias is compared with the device id read above, so this relies on getDevId
        // giving the same value on each call.
        assertEquals(devId, JPushInterface.alias);
        assertEquals(Collections.singleton("synoren"), JPushInterface.tags);

        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, DisplayConfig.screenWidth);
        assertEquals(dm.heightPixels, DisplayConfig.screenHeight);
        // A delta of zero demands the exact float density.
        assertEquals(dm.density, DisplayConfig.density, 0f);
    }
}
