/*
 * Checks the statistics SDK end to end: screens and push messages store rows in its database, and
 * a send posts them to the replacement server, which logs each one as "stats <kind> ...". The
 * first test sends when the last screen stops and waits until the tables are empty. The second
 * stops the server so that a send fails and the rows stay, and records a crash from a worker
 * thread. It then brings a new server up and sends again.
 */
package com.velrelin.android.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.synoren.activity.game.GameActivity;
import com.synoren.activity.guide.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import server.LiveServer;
import server.ReplacementServer;

/**
 * The statistics the screens record, sent to the statistics host. The SDK's state is the process's,
 * so rows of earlier tests may go along: the checks look for this test's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MofangTest {

    @Rule
    public LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private static int rows(String table, String where) {
        // The where text is pasted into the query, so "1" counts the whole table.
        try (Cursor c = Mofang.dbManager.getReadableDatabase().rawQuery("select count(*) from " + table + " where " + where, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private boolean received(String kind, String text) {
        return live.server.log().stream().anyMatch(l -> l.startsWith("stats " + kind + " ") && l.contains(text));
    }

    /** A push message, as the push SDK hands it to the app's receiver. */
    private void push(String pushId) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The push_id here becomes the stored action's tab, which the second test finds as
        // tab='78'.
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "\"content\":\"news\",\"push_id\":\"" + pushId + "\"");
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "m" + pushId);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screensRecordEventsAndLeavingTheAppSendsThemPerKind() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        game.pause();
        // stored after any send that the pause started
        push("77");

        // the app's last visible screen stops: the lifecycle callbacks send what is stored
        game.stop();
        LiveServer.await(() -> received("open", "appVersion") && received("ext", "\"cid\":5801")
                && received("action", "[\"notification_receive\",\"77\"") && received("stat", "GameActivity"));
        // Sent rows are deleted; for open events, it is enough that no row with send=0 is left.
        LiveServer.await(() -> rows(MFExtEventInfo.TABLE, "1") == 0 && rows(MFActionInfo.TABLE, "1") == 0
                && rows(MFStatEvent.TABLE, "1") == 0 && rows(MFOpenEvent.TABLE_EVENT, "send=0") == 0);
    }

    @Test
    public void withTheServerDownRowsStayAndACaughtCrashGoesWithTheNextSend() throws Exception {
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();

        // nothing listens where the hosts point
        int port = live.server.port();
        live.server.stop();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        crashing.start();
        // Joining lets the uncaught exception's handling finish before the count; the crash is
        // stored once.
        crashing.join();
        String crash = "name='crash' and data like '%boom in a worker%'";
        assertEquals(1, rows(MFStatEvent.TABLE, crash));

        // the statistics alarm's receiver sends; the push's action is stored after that send
        app.sendBroadcast(new Intent(app, MofangReceiver.class));
        push("78");
        LiveServer.await(() -> rows(MFActionInfo.TABLE, "tab='78'") == 1);
        // Still one row: the failed send kept the crash for later.
        assertEquals(1, rows(MFStatEvent.TABLE, crash));

        // Port 0 takes any free port; assigning live.server makes the rule's after() stop this
        // server rather than the stopped one.
        live.server = ReplacementServer.start(0);
        live.server.pointHostsHere();
        app.sendBroadcast(new Intent(app, MofangReceiver.class));
        LiveServer.await(() -> received("stat", "boom in a worker") && received("action", "\"78\""));
        // A successful send deletes both the crash row and the action row.
        LiveServer.await(() -> rows(MFStatEvent.TABLE, crash) == 0 && rows(MFActionInfo.TABLE, "1") == 0);
    }
}
