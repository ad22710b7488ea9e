/*
 * Drives LockScreenService and LockScreenActivity through broadcasts and the live server. Creating
 * the service requests the ad list with isInit=1 and caches it under the "ad_list" preferences.
 * Each screen-off then starts the lock activity, which requests again with isInit=0 and falls back
 * to the cache when offline. lockScreen builds the activity from the intent the app started, and
 * slide moves the heart onto a ring the way a finger does. The checks cover ads, points, the score
 * notification, offline use, a short slide, and unlocking.
 */
package com.synoren.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.synoren.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The older lock pair, which nothing starts: started by intent, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private LockScreenActivity lockScreen() {
        // Nothing launches the activity by itself, so the intent the app started is taken from the
        // shadow application and built by hand. A second of idling then lets work delayed after
        // setup run.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LiveServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return lock;
    }

    /** A finger on the slider's heart, moved down level with the rings, dx from the middle, and let go. */
    private static void slide(LockScreenActivity lock, float dx) {
        View slider = lock.findViewById(R.id.sliderLayout);
        View heart = lock.findViewById(R.id.loveView);
        View ring = lock.findViewById(R.id.rightout);
        // x and y are the heart's centre, and toY is a third of the way down the ring. For a ring
        // with top 600 and height 90, toY = 630.
        float x = (heart.getLeft() + heart.getRight()) / 2f, y = (heart.getTop() + heart.getBottom()) / 2f;
        float toY = ring.getTop() + ring.getHeight() / 3f;
        // All events share one down time, and event times 10 ms apart keep them in order.
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + dx, toY, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x + dx, toY, 0));
        // Runs what the release posted, such as starting the ad page and finishing.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theServiceCachesTheAdsAndTheLockShowsThemAndReportsASlide() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        live.signIn("13800000001");
        Robolectric.buildService(LockScreenService.class).create();
        // The cache is read only after the static adReady flag turns true.
        LiveServer.await(() -> LockScreenService.adReady);
        assertTrue(live.server.log().stream().anyMatch(l -> l.contains("act=adl") && l.contains("isInit=1")));
        // The cached count of 4 matches the pager's page count later.
        assertEquals(4, app.getSharedPreferences("ad_list", Context.MODE_PRIVATE).getInt("ad_size", 0));

        LockScreenActivity lock = lockScreen();
        assertTrue(live.server.log().stream().anyMatch(l -> l.contains("act=adl") && l.contains("isInit=0")));
        // The first lock shows a dialog, which is dismissed before the slider is used.
        Dialog tech = ShadowDialog.getLatestDialog();
        assertTrue(tech.isShowing());
        tech.dismiss();
        ViewPager ads = lock.findViewById(R.id.pager);
        assertEquals(4, ads.getAdapter().getCount());
        assertEquals("+5分", ((TextView) lock.findViewById(R.id.leftext)).getText().toString());
        assertEquals("+3分", ((TextView) lock.findViewById(R.id.rightext)).getText().toString());

        // the ad side opens the ad and earns its points
        View ad = lock.findViewById(R.id.leftout);
        // The offset is the ring's centre minus the slider's middle. For a slider 720 wide and a
        // ring from 40 to 160, dx = 100 - 360 = -260, a move to the left.
        float middle = lock.findViewById(R.id.sliderLayout).getWidth() / 2f;
        slide(lock, (ad.getLeft() + ad.getRight()) / 2f - middle);
        Intent opened = shadowOf(lock).getNextStartedActivity();
        assertEquals(FullScreenWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.lockapp.example/ad1", opened.getStringExtra("url"));
        assertTrue(lock.isFinishing());
        // The left side's points reach the account, whose usable balance is awaited at 3005.
        LiveServer.await(() -> live.account("13800000001").usable() == 3005);
        // it takes the place of the service's running notification
        LiveServer.await(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1).tickerText != null);
        Notification income = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("示例应用恭喜您左滑收入0.05元！", income.tickerText.toString());

        // offline, the ads come back from the cache; the tech pages showed on the first lock only
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Clears the recorded dialogs so the null check below sees only this lock's dialogs.
        ShadowDialog.reset();
        lock = lockScreen();
        assertEquals(4, ((ViewPager) lock.findViewById(R.id.pager)).getAdapter().getCount());
        assertNull(ShadowDialog.getLatestDialog());
        // a release short of either side slides nothing; the unlock side ends the lock
        slide(lock, lock.findViewById(R.id.loveView).getWidth() * 0.6f);
        assertTrue(!lock.isFinishing());
        View unlock = lock.findViewById(R.id.rightout);
        slide(lock, (unlock.getLeft() + unlock.getRight()) / 2f - middle);
        assertTrue(lock.isFinishing());
    }
}
