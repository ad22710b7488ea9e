/*
 * Starts LockService under Robolectric against the replacement server and drives it with system
 * broadcasts. lockAfter sends one broadcast and takes the LockActivity intent the service starts.
 * That intent's "data" extra carries the ads, and its "cache" extra tells whether they came from
 * an earlier request. fifteenSecondsPass ages the service's last screen-off so that the next one
 * asks the server again. The first test covers a signed-in account and its earnings notification;
 * the second covers a guest, a call in progress and a stopped server.
 */
package com.synoren.newlock.module.lock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.common.db.AdDao;
import com.synoren.newlock.LockActivity;
import com.synoren.newlock.module.lock.LockView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LiveServer;

/** The lock service as the launcher starts it: its running notification and what a screen off does. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    @Rule
    public LiveServer live = new LiveServer();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Sends a broadcast as the system does and waits for the lock screen the service starts. */
    static Intent lockAfter(Application app, String action) {
        app.sendBroadcast(new Intent(action));
        // Peeking leaves the intent queued while waiting; getNextStartedActivity then removes it,
        // so a later call waits for a new start rather than finding this one.
        LiveServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** What the service holds of the last screen off, 15 s later. */
    public static void fifteenSecondsPass(LockService service) {
        // Moves the time back by 15001 ms, one more than 15 s: a lastEventTime of 100000 becomes
        // 84999.
        service.lastEventTime -= 15001;
    }

    private long adRequests(String account) {
        // Counts only ad-list requests (act=adl) for this account; the trailing comma keeps an
        // account that merely starts with the same digits from matching.
        return live.server.log().stream().filter(l -> l.contains("act=adl") && l.contains("account=" + account + ",")).count();
    }

    @Test
    public void screenOffOpensTheLockWithTheAccountsAdsAndTheNotificationShowsTheBalance() {
        live.signIn("13800000001");
        // the earnings screen keeps the account's totals as "total#from slides#today#..." in points
        new AdDao(2, app).insertRecord("shouyiRecord", "3000#250#0#0#0", 0, 0f);
        // Created after the record is stored; its notification shows the second field, 250 points,
        // as 2.5 yuan (250 / 100).
        LockService service = Robolectric.buildService(LockService.class).create().get();
        Notification running = shadowOf(service).getLastForegroundNotification();
        assertEquals("已收益2.5元。", running.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        app.sendBroadcast(new Intent("com.synoren.lock.score").putExtra("adds", "0.05"));
        // Runs the score broadcast's receiver; 0.05 more takes the shown sum from 2.5 to 2.55.
        ShadowLooper.idleMainLooper();
        running = shadowOf(service).getLastForegroundNotification();
        assertEquals("已收益2.55元。", running.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

        Intent lock = lockAfter(app, Intent.ACTION_SCREEN_OFF);
        assertEquals(1, adRequests("13800000001"));
        // A fresh reply: cache is false, and the server's four ads for this account ride in
        // "data".
        assertEquals(false, lock.getBooleanExtra("cache", true));
        assertEquals(4, LockView.parseAds(lock.getStringExtra("data")).size());

        // within 15 s the lock opens again with the same ads, asking nothing
        Intent again = lockAfter(app, Intent.ACTION_SCREEN_OFF);
        // Still one ad request: the second screen-off came within 15 s and reused the first reply.
        assertEquals(1, adRequests("13800000001"));
        assertTrue(again.getBooleanExtra("cache", false));
        assertEquals(lock.getStringExtra("data"), again.getStringExtra("data"));
    }

    @Test
    public void aGuestGetsTheAdsTooAndWithTheServerDownTheLastAdsShow() {
        // logged out (the user log outlives a test: its helper is a process-wide singleton)
        new AdDao(3, app).clearUserLog();
        // With no login, the service asks as the guest account youke.
        LockService service = Robolectric.buildService(LockService.class).create().get();
        Intent lock = lockAfter(app, Intent.ACTION_SCREEN_OFF);
        assertEquals(1, adRequests("youke"));

        // a call in progress: the screen going off opens nothing
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // lockAfter already took the earlier start, so null means this screen-off started nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);

        // 15 s later the service asks again; the server is down, so the last ads show
        live.server.stop();
        // Without this step the 15 s window would still hold and no request would be tried; with
        // it, the failed request falls back to the first lock's ads.
        fifteenSecondsPass(service);
        Intent cached = lockAfter(app, Intent.ACTION_SCREEN_OFF);
        assertTrue(cached.getBooleanExtra("cache", false));
        assertEquals(lock.getStringExtra("data"), cached.getStringExtra("data"));
    }
}
