package com.synoren.newlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.DateUtil;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.task.TaskDetailActivity;
import com.synoren.lock.FullScreenWebViewActivity;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synoren.newlock.module.lock.service.LockService;
import com.synoren.newlock.module.lock.service.LockServiceTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.LiveServer;
import server.WebHost;

/** The lock screen the service opens when the screen goes off: the server's ads, the clock and the slider. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private Application app;
    private LockService service;
    private ActivityController<LockActivity> controller;

    @Before
    public void setUp() {
        // the hint blinks for ever: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        service = Robolectric.buildService(LockService.class).create().get();
    }

    /** The lock screen the running service opens at a screen off 15 s after the last, once its ad pictures came. */
    private LockActivity lockScreen(int pages) {
        LockServiceTest.fifteenSecondsPass(service);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(LockActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        LockActivity lock = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewPager ads = lock.findViewById(R.id.lock_pager);
        await(() -> ads.getAdapter().getCount() == pages);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return lock;
    }

    /** Waits for server replies while the screen's frames go on (they hold back what the main looper runs next). */
    public static void await(BooleanSupplier done) {
        LiveServer.await(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** Drags the slider onto a target as a finger does: down, one move, up. */
    static void slideTo(LockActivity lock, int target) {
        View action = lock.findViewById(R.id.action);
        View to = lock.findViewById(target);
        float x = action.getWidth() / 2f, y = action.getHeight() / 2f;
        float dx = to.getLeft() - action.getLeft(), dy = to.getTop() - action.getTop();
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static String text(LockActivity lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    /** Pages down the ads to the one whose left side shows the text. */
    private static void showAd(LockActivity lock, String left) {
        ViewPager ads = lock.findViewById(R.id.lock_pager);
        for (int i = 0; i < ads.getAdapter().getCount() && !left.equals(text(lock, R.id.leftext)); i++) {
            ads.setCurrentItem(i);
        }
        assertEquals(left, text(lock, R.id.leftext));
    }

    /** The ticker of the score notification (it takes the running notification's place), or null. */
    private CharSequence scoreTicker() {
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        return shown == null ? null : shown.tickerText;
    }

    @Test
    public void theServersAdsShowAndASlideEarnsTheAdsPointsOnce() {
        live.signIn("13800000001");
        LockActivity lock = lockScreen(4);
        Date now = new Date();
        assertEquals(DateUtil.formatTime(now), text(lock, R.id.lock_time));
        assertEquals(DateUtil.formatMonthDay(now), text(lock, R.id.lock_date));
        assertEquals(DateUtil.getChineseWeekday(now), text(lock, R.id.lock_week));
        showAd(lock, "+5分");
        assertEquals("+3分", text(lock, R.id.rightext));

        slideTo(lock, R.id.action_unlock);
        assertTrue(lock.isFinishing());
        await(() -> scoreTicker() != null);
        assertEquals("示例应用恭喜您右滑收入0.03元！", scoreTicker().toString());
        assertEquals(3003, live.account("13800000001").usable());

        // ad 1 pays once a day: the next unlock on it earns nothing
        app.getSystemService(NotificationManager.class).cancelAll();
        lock = lockScreen(4);
        showAd(lock, "+5分");
        slideTo(lock, R.id.action_unlock);
        await(() -> live.server.log().stream().filter(l -> l.contains("act=actlog")).count() == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(scoreTicker());
        assertEquals(3003, live.account("13800000001").usable());
    }

    @Test
    public void theLeftSideOpensTheAdOrItsTaskAndHomeOpensTheApp() {
        live.signIn("13800000001");
        LockActivity lock = lockScreen(4);
        showAd(lock, "+4分");
        slideTo(lock, R.id.action_exec);
        Intent ad = shadowOf(lock).getNextStartedActivity();
        assertEquals(FullScreenWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://www.lockapp.example/ad2", ad.getStringExtra("url"));
        await(() -> live.account("13800000001").usable() == 3004);

        lock = lockScreen(4);
        showAd(lock, "+10分");
        slideTo(lock, R.id.action_exec);
        Intent task = shadowOf(lock).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(1, task.getIntExtra("taskid", 0));

        // an ad of type 3 has no left side
        lock = lockScreen(4);
        // the service opening it again while it shows (within 15 s): it starts over with the ads
        ViewPager ads = lock.findViewById(R.id.lock_pager);
        ads.setCurrentItem(3);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(0, ads.getCurrentItem());
        await(() -> ads.getAdapter().getCount() == 4);
        showAd(lock, " ");
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.action_exec).getVisibility());

        // back, menu and volume keys do nothing; home opens the app
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_VOLUME_UP}) {
            assertTrue(lock.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertFalse(lock.isFinishing());
        slideTo(lock, R.id.yq_pig);
        assertEquals(MainFragementActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());

        // a call coming in closes it
        lock = lockScreen(4);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theWebPageLoadsItsHomePageAndSharesWhatThePageGives() {
        new AdDao(3, app).clearUserLog();
        LockActivity lock = lockScreen(4);
        lock.contentPager.setCurrentItem(0);
        WebView web = lock.findViewById(R.id.page_webview);
        assertEquals("http://hub.lockscreen.example/", shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getAllowFileAccess());
        View share = lock.findViewById(R.id.iv_share);
        WebHost.load(web);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, share.getVisibility());

        WXAPIFactory.wxAppInstalled = true;
        int sent0 = WXAPIFactory.sentRequests.size();
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_sharemsg).performClick();
        await(() -> WXAPIFactory.sentRequests.size() > sent0);
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(sent0);
        assertEquals("hub.lockscreen.example", sent.message.title);
        assertEquals("http://hub.lockscreen.example/", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertTrue(sent.message.thumbData.length > 0);
        // without WeChat the share thread says so on the screen
        WXAPIFactory.wxAppInstalled = false;
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_sharemsg).performClick();
        await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_sharemsg4).performClick();
        Bundle qzone = QzoneShare.sharedParams.get(QzoneShare.sharedParams.size() - 1);
        assertEquals("Offers of hub.lockscreen.example", qzone.getString("summary"));
        assertEquals("http://hub.lockscreen.example/", qzone.getString("targetUrl"));

        // a link followed, then back, forward and refresh; back on the page returns to the lock page
        web.loadUrl("http://www.lockapp.example/ad1");
        WebHost.load(web);
        lock.findViewById(R.id.app_pre_img).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        lock.findViewById(R.id.app_next_img).performClick();
        lock.findViewById(R.id.app_refresh_img).performClick();
        assertEquals("http://hub.lockscreen.example/", shadowOf(web).getLastLoadedUrl());
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, lock.contentPager.getCurrentItem());
        lock.contentPager.setCurrentItem(0);
        lock.findViewById(R.id.app_close_img).performClick();
        assertTrue(lock.isFinishing());

        // logged out, home opens the login screen
        lock = lockScreen(4);
        slideTo(lock, R.id.yq_pig);
        assertEquals(LoginActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
