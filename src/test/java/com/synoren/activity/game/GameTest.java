/*
 * Covers the games screens: GameFragment on the main screen's third tab, GameWebActivity for one
 * game, GameWebFragment for the games site and GameActivity. gamesTab() signs in, builds the main
 * screen as LoginActivity would start it, clicks the tab and returns the fragment by its tag.
 * Network state is switched through Robolectric's shadow of the active NetworkInfo to reach the
 * offline layout. WebView loads are read from the shadow's last loaded URL, loaded data and reload
 * count.
 */
package com.synoren.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.common.MoreWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.LiveServer;

/** The games tab, the game page, the games-site fragment and the games activity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static NetworkInfo network() {
        return ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
    }

    /** The main screen as LoginActivity opens it, on its games tab. */
    private GameFragment gamesTab() {
        live.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragementActivity.class)
                .putExtra("name", "13800000001");
        MainFragementActivity main = Robolectric.buildActivity(MainFragementActivity.class, intent).setup().get();
        ((RadioGroup) main.findViewById(R.id.tabhost)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        return (GameFragment) main.getSupportFragmentManager().findFragmentByTag("GameFragment");
    }

    @Test
    public void gamesTabListsTheGamesAndATapPlaysOne() throws Exception {
        GameFragment tab = gamesTab();
        LiveServer.await(() -> tab.gridView.getAdapter() != null);
        // Two games and a score of 3000 are the server's data for this account.
        assertEquals(2, tab.gridView.getAdapter().getCount());
        assertEquals("3000", tab.scoreText.getText().toString());
        assertEquals("Play games for points; new games every day.", tab.notificationText.getText().toString());

        // Position 1 is the second game; its link and title travel to GameWebActivity in the
        // intent.
        tab.gridView.performItemClick(tab.gridView.getAdapter().getView(1, null, tab.gridView), 1, 1);
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("http://www.app.example/games/wheel.html", intent.getStringExtra("link"));
        GameWebActivity game = Robolectric.buildActivity(GameWebActivity.class, intent).setup().get();
        assertEquals("Lucky wheel", text(game, R.id.yq_back));
        WebView page = game.findViewById(R.id.game_activity_wb);
        assertEquals("http://www.app.example/games/wheel.html", shadowOf(page).getLastLoadedUrl());
        // Opening the loaded URL checks that the server itself serves that game page.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Lucky wheel</h1>"));
        }

        // a page that fails shows the screen's "network failed" page
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "failed", "http://www.app.example/games/wheel.html");
        // After the error the WebView holds the screen's own error page, loaded as data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("连接网络失败"));
    }

    @Test
    public void offlineTheGamesTabShowsItsErrorAndRetryReloads() {
        // The network is cut before the tab is built, so its first check finds it offline.
        shadowOf(network()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        GameFragment tab = gamesTab();
        assertEquals(View.VISIBLE, tab.errorLayout.getVisibility());
        assertEquals(View.GONE, tab.contentLayout.getVisibility());

        shadowOf(network()).setConnectionStatus(NetworkInfo.State.CONNECTED);
        // Clicking the error layout retries: it hides at once and the grid fills after the request
        // returns.
        tab.errorLayout.performClick();
        assertEquals(View.GONE, tab.errorLayout.getVisibility());
        LiveServer.await(() -> tab.gridView.getAdapter() != null && tab.gridView.getAdapter().getCount() == 2);
    }

    @Test
    public void gamesSiteFragmentLoadsReloadsOnPullAndOnTheGamePagesBack() {
        live.signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously; the idle then runs its posted work, such
        // as the first load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GameWebFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        WebView site = host.findViewById(R.id.content_view);
        assertEquals("http://games.vendor.example/", shadowOf(site).getLastLoadedUrl());

        View layout = host.findViewById(R.id.refresh_view);
        // A down at y 10, a move to y 800 and an up there make a 790-pixel pull down, which must
        // reload the site exactly once.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 800, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 800, 0));
        assertEquals(1, shadowOf(site).getReloadInvocations());

        // a link of the site opens in the fragment's page; the back of a page opened from the games leaves the site reloaded
        shadowOf(site).getWebViewClient().shouldOverrideUrlLoading(site, "http://www.app.example/games/mole.html");
        assertEquals("http://www.app.example/games/mole.html", shadowOf(site).getLastLoadedUrl());
        // from=game marks a page opened from the games.
        Intent page = new Intent(host, MoreWebViewActivity.class).putExtra("url", "http://www.app.example/games/mole.html")
                .putExtra("title", "Tap the mole").putExtra("from", "game");
        MoreWebViewActivity more = Robolectric.buildActivity(MoreWebViewActivity.class, page).setup().get();
        // Back on such a page must reload the fragment's site, so its last loaded URL returns to
        // the site's address.
        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals("http://games.vendor.example/", shadowOf(site).getLastLoadedUrl());
    }

    @Test
    public void gamesActivityFillsItsGridAndATapPlaysAGame() {
        live.signIn("13800000001");
        // userName is set by hand because this test builds GameActivity without building the main
        // screen first.
        MainFragementActivity.userName = "13800000001";
        GameActivity games = Robolectric.buildActivity(GameActivity.class).setup().get();
        GridView grid = games.findViewById(R.id.game_gv);
        LiveServer.await(() -> grid.getAdapter() != null);
        assertEquals("3000", text(games, R.id.game_score_tv));
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Tap the mole", ((TextView) first.findViewById(R.id.game_grid_tv)).getText().toString());
        // Clicking position 0 opens the first game with its link in the intent.
        grid.performItemClick(first, 0, 0);
        Intent intent = shadowOf(games).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.app.example/games/mole.html", intent.getStringExtra("link"));
    }
}
