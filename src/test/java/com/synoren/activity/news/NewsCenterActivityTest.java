/*
 * Tests the message centre against the live server: per-type unread counts in a header list, the
 * message list below it, and reading and deleting messages. Reading is done by tapping a row,
 * deleting through the swipe menu driven with raw touch events. A "newsReceiver" broadcast reloads
 * the centre, and one type's list opens in NewsListActivity. Reading the sign-in message there
 * shows the sign-in dialog and credits the account.
 */
package com.synoren.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.shouyi.ShouyiSignInDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import server.LiveServer;

/** The message centre (act=getmsg: counts, list, read; act=dlmsg by the swipe menu) and one type's unread messages. */
@RunWith(RobolectricTestRunner.class)
public class NewsCenterActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Each header item is a HashMap whose "unread" value is compared with an Integer, so the
     * Object is returned as it is.
     */
    private static Object unread(NewsCenterActivity centre, int type) {
        return ((HashMap) centre.headerAdapter.getItem(type)).get("unread");
    }

    /**
     * Down time and event time are the same and meta state is 0; the event is recycled once
     * dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One centre session: count, read, delete, reload, then open a type.
     */
    @Test
    public void countsReadsDeletesAndReloads() {
        live.signIn("13800000001");
        NewsCenterActivity centre = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
        // Both lists load asynchronously; the test waits until all five messages and four types
        // are in.
        LiveServer.await(() -> centre.items.size() == 5 && centre.headerAdapter.getCount() == 4);
        // Type 0 starts with 2 unread.
        assertEquals(2, unread(centre, 0));
        assertEquals("New arrivals", ((HashMap) centre.items.get(0)).get("title"));

        // a tap reads the latest push message: its count drops
        ListView list = centre.findViewById(R.id.news_smlv);
        // Positions in the list include its header views, so the first message sits at the header
        // count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, first);
        // Reading updates both the type's count, from 2 to 1, and the row's "isread" flag.
        LiveServer.await(() -> Integer.valueOf(1).equals(unread(centre, 0))
                && "1".equals(((HashMap) centre.items.get(0)).get("isread")));

        // swiped left, the row shows its menu, whose "delete" deletes the message
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 480 by 800 gives rows real bounds; without it the touch
        // coordinates would land on zero-sized views.
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(first);
        // The swipe starts 10 px inside the row's right edge at its vertical middle, moves 150 px
        // left and lifts 200 px left.
        float x = row.getRight() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 150, y);
        touch(list, MotionEvent.ACTION_UP, x - 200, y);
        // The delete button is the first child of the row's first child, the menu the swipe
        // reveals.
        TextView delete = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) row).getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        delete.performClick();
        // Deleting removes the row, so the next message becomes first.
        LiveServer.await(() -> centre.items.size() == 4);
        assertEquals("Sign in today", ((HashMap) centre.items.get(0)).get("title"));

        // "newsReceiver" reloads; a type opens its list
        int before = live.server.log().size();
        // Only requests logged after this point count, since the earlier load also asked for
        // msgtype=-1.
        centre.sendBroadcast(new Intent("newsReceiver"));
        LiveServer.await(() -> live.server.log().stream().skip(before).anyMatch(l -> l.contains("msgtype=-1")));
        ListView types = centre.findViewById(R.id.new_head_lv);
        // Type position 3 opens that type's list with msgtype "7".
        types.performItemClick(null, 3, 3);
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("msgtype"));
    }

    /**
     * The sign-in message type: reading its only message removes it and signs the account in.
     */
    @Test
    public void aReadSignInMessageLeavesItsListAndSignsIn() {
        live.signIn("13800000001");
        Intent intent = new Intent().putExtra("msgtype", "7");
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        LiveServer.await(() -> news.items.size() == 1);
        // The back view's text is the title for type 7.
        assertEquals("签到消息", ((TextView) news.findViewById(R.id.yq_back)).getText().toString());
        ListView list = news.findViewById(R.id.news_lv);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        LiveServer.await(() -> news.items.isEmpty());
        // The dialog is added by a fragment transaction the click posts, so the looper is idled
        // before looking it up.
        ShadowLooper.idleMainLooper();
        assertTrue(news.getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog") instanceof ShouyiSignInDialog);
        // Signing in raises the account's usable points to 3005.
        LiveServer.await(() -> live.account("13800000001").usable() == 3005);
    }
}
