/*
 * Checks that boot-completed and user-present broadcasts each start LockService, and that
 * destroying the signed-in main screen starts it again. startedService pops one started-service
 * intent at a time, and the test drains the starts made by the main screen's setup before checking
 * the one from its destroy.
 */
package com.synoren.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.synoren.activity.MainFragementActivity;
import com.synoren.newlock.module.lock.service.LockService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.LiveServer;

/** The manifest's receivers that bring the lock service back. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenReceiverTest {

    @Rule
    public LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private String startedService() {
        // Idles the looper first, since broadcasts reach receivers on it. Returns null once the
        // queue is empty, which lets the loop below drain it.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void bootUnlockingAndTheAppClosingStartTheLockService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LockService.class.getName(), startedService());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(LockService.class.getName(), startedService());

        live.signIn("13800000001");
        ActivityController<MainFragementActivity> main = Robolectric.buildActivity(MainFragementActivity.class).setup();
        // The loop ends at the first null, so only a service started by destroy is left for the
        // last check.
        while (startedService() != null) {
            // the main screen starts the service too
        }
        // Steps through pause and stop before destroy, in lifecycle order.
        main.pause().stop().destroy();
        assertEquals(LockService.class.getName(), startedService());
    }
}
