/*
 * Robolectric tests of the app's start with the replacement server as a rule. They step from
 * SplashActivity through each activity the previous one asks for. The first test covers a fresh
 * install: it checks the install report and the tutorial, whose skip button ends the process; a
 * temporary SecurityManager turns that exit into an exception so the test can continue. The second
 * test stores an account beforehand and checks the automatic login, the four main tabs and the
 * two-press Back.
 */
package com.synoren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.db.AdDao;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.game.GameFragment;
import com.synoren.activity.goods.GoodsTabFragment;
import com.synoren.activity.guide.SplashActivity;
import com.synoren.activity.more.MoreFragment;
import com.synoren.activity.shouyi.ShouyiFragment;
import com.synoren.guide.GuideTechMainActivity;
import com.synoren.guide.lock.GuideLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import server.LiveServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's start, from the manifest's launcher, the way its user meets it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public LiveServer live = new LiveServer();

    @Before
    public void pauseFrames() {
        // the tutorial's endless animations only move when the clock does
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void allowExit() {
        // Runs even if a test fails while its own manager is still installed, so later tests can
        // exit normally.
        System.setSecurityManager(null);
    }

    /** Starts the activity the last one asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the intent the activity asked for, asserts its target and builds the activity from
        // that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void firstRunReportsTheInstallAndEndsTheTutorialOnTheTechPage() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the server has logged an install line for the synoren channel.
        LiveServer.await(() -> live.server.log().stream().anyMatch(l -> l.startsWith("install channel=synoren ")));
        GuideLockActivity tutorial = next(splash, GuideLockActivity.class);
        // Three seconds of simulated time for the tutorial's frames and timers.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // the tutorial's jump button ends it; the app then ends its process, which the test refuses
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Throwing stops the app's exit call inside performClick instead of ending the
                // JVM.
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            tutorial.findViewById(R.id.yq_techlock_jump).performClick();
        } catch (SecurityException expected) {
        }
        System.setSecurityManager(null);

        GuideTechMainActivity tech = next(tutorial, GuideTechMainActivity.class);
        // Finishing the tutorial stores isFirstIn as false, so later starts skip it.
        assertFalse(tech.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        View login = tech.findViewById(R.id.yq_techlock_shouyi_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(tech).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunWithASavedAccountOpensTheMainScreenAndItsTabs() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before SplashActivity reads it.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        // The same AdDao(3) account store as in AdDaoTest, read at login.
        new AdDao(3, app).insertUserLog("13800000000", "pwd", "pwd", "key");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        // The saved account lets LoginActivity go straight on to the main screen.
        MainFragementActivity main = next(login, MainFragementActivity.class);
        assertEquals("13800000000", MainFragementActivity.userName);

        RadioGroup tabs = main.findViewById(R.id.tabhost);
        Class<?>[] fragments = {ShouyiFragment.class, GoodsTabFragment.class, GameFragment.class, MoreFragment.class};
        String[] titles = {"积分收益", "兑换", "游戏", "更多"};
        // Tabs are clicked in order; each must show the fragment tagged with its simple class name
        // and set the matching title.
        for (int i = 0; i < fragments.length; i++) {
            tabs.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(fragments[i].getSimpleName());
            assertTrue(fragments[i].getSimpleName(), shown != null && shown.isVisible());
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.topmsg)).getText().toString());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back keeps the activity open; only a second press right after finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
