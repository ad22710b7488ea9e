/*
 * Checks CouponActivity's two tabs against the server: usable coupons in the first fragment, used
 * and expired ones in the second, with load-more, a re-run of the second tab's setup and its
 * footer link. row() asks the list's adapter for a row view, skipping header views, and reads one
 * TextView of it. Each list fills from a network answer, so the test waits on the fragment's
 * couponList size before reading rows.
 */
package com.synoren.activity.coupon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.coupon.CouponActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The coupons: usable ones in the first tab, used and expired ones in the second (act=getcplog), refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static String row(View tab, int i, int id) {
        ListView list = tab.findViewById(R.id.weibolist);
        // Adapter positions count the headers, so data row 0 is at getHeaderViewsCount().
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsUsableThenUsedAndExpiredCoupons() {
        live.signIn("13800000001");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        CouponUseFragemt usable = (CouponUseFragemt) coupons.getSupportFragmentManager().getFragments().get(0);
        LiveServer.await(() -> usable.couponList.size() == 2);
        assertEquals("10 off 50", row(usable.getView(), 0, R.id.item_coupon_name));
        assertEquals("¥6", row(usable.getView(), 1, R.id.item_coupon_value));
        assertEquals("活动中", row(usable.getView(), 0, R.id.item_coupon_state));
        // The server holds only two usable coupons, so loading more shows the no-more toast.
        usable.onLoadMore();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        coupons.findViewById(R.id.coupon_unusable_tab).performClick();
        // this tab loads 200 ms after it is made
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second fragment exists only once its tab has been opened.
        CouponNoUseFragemt unusable = (CouponNoUseFragemt) coupons.getSupportFragmentManager().getFragments().get(1);
        LiveServer.await(() -> unusable.couponList.size() == 2);
        assertEquals("已使用", row(unusable.getView(), 0, R.id.item_coupon_state));
        assertEquals("已过期", row(unusable.getView(), 1, R.id.item_coupon_state));
        unusable.runInitSteps();
        // Two cannotuse requests in the log mean one from opening the tab and one from
        // runInitSteps.
        LiveServer.await(() -> live.server.log().stream().filter(l -> l.contains("type=cannotuse")).count() == 2);
        assertTrue(unusable.isVisible() && !usable.isVisible());

        // the footer goes to the invitation page
        boolean[] invite = {false};
        // Registered on the activity to catch the broadcast the footer sends.
        coupons.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invite[0] = true;
            }
        }, new IntentFilter("inviteReceiver"));
        unusable.getView().findViewById(R.id.tv_foot).performClick();
        LiveServer.await(() -> invite[0]);
        // The footer also finishes the coupon screen.
        assertTrue(coupons.isFinishing());
    }
}
