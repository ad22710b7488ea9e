/*
 * Tests the "Me" fragment inside a bare FragmentActivity against the test server: it must show the
 * signed-in account, sign in for points, reload on the signInReceiver broadcast, and open the
 * right screen from each row. The opens() helper clicks a row and reads the next started intent,
 * so each check consumes that intent and the order of the clicks matters. The contact row needs
 * two taps, because its first tap only fetches a notice from the server.
 */
package com.synoren.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.coupon.CouponActivity;
import com.synoren.activity.game.GameActivity;
import com.synoren.activity.mine.acticity.MineAccountActivity;
import com.synoren.activity.mine.acticity.MineAddressActivity;
import com.synoren.activity.mine.acticity.MineFavoriteActivity;
import com.synoren.activity.mine.acticity.MineScoreActivity;
import com.synoren.activity.mine.acticity.MineSettingActivity;
import com.synoren.activity.shouyi.ShouyiSignInDialog;

import com.synoren.activity.news.NewsCenterActivity;
import com.synoren.activity.order.OrderListActivity;
import com.synoren.activity.shopmall.ShopMallActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;

import server.LiveServer;

/** The "Me" page: act=my shows the account, its sign-in row signs in, "signInReceiver" reloads, its rows open the Me, news, mall and order screens. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMineTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Returns the class name of the activity the row starts; getNextStartedActivity() removes it
     * from the queue, so a row that starts nothing fails here with a null intent.
     */
    private static String opens(FragmentActivity host, int row) {
        host.findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheAccountSignsInReloadsAndOpensItsScreens() {
        live.signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so the findViewById calls below find its views.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMine(), "mine").commitNow();
        TextView name = host.findViewById(R.id.mine_account_name_tv);
        TextView score = host.findViewById(R.id.mine_account_score_tv);
        // The expected name is read from the server's own account record, not hard-coded.
        LiveServer.await(() -> live.account("13800000001").sname.equals(name.getText().toString()));
        assertEquals("积分：3000", score.getText().toString());

        host.findViewById(R.id.mine_has_sign_llv).performClick();
        // The label changes as soon as the row is tapped, before the server has added the points.
        assertEquals("已签到", ((TextView) host.findViewById(R.id.mine_has_sign_tv)).getText().toString());
        // 3000 plus the 5 points of one sign-in gives 3005.
        LiveServer.await(() -> live.account("13800000001").usable() == 3005);
        ShouyiSignInDialog dialog = (ShouyiSignInDialog) host.getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog");
        // The sign-in dialog is dismissed before the broadcast, so the page underneath is the one
        // that reloads.
        dialog.dismiss();
        host.sendBroadcast(new Intent("signInReceiver"));
        // The score text only changes after the broadcast makes the page reload from the server.
        LiveServer.await(() -> "积分：3005".equals(score.getText().toString()));

        assertEquals(MineScoreActivity.class.getName(), opens(host, R.id.mine_score_lly));
        assertEquals(MineSettingActivity.class.getName(), opens(host, R.id.mine_setting_fly));
        assertEquals(MineFavoriteActivity.class.getName(), opens(host, R.id.mine_favorite_lly));
        assertEquals(CouponActivity.class.getName(), opens(host, R.id.mine_coupon_lly));
        assertEquals(MineAddressActivity.class.getName(), opens(host, R.id.mine_address_lly));
        assertEquals(GameActivity.class.getName(), opens(host, R.id.mine_game_lly));
        assertEquals(NewsCenterActivity.class.getName(), opens(host, R.id.mine_news_fly));
        // contact us: the first tap asks for the notice (type 7), a tap once it is there opens its page
        host.findViewById(R.id.mine_conn_lly).performClick();
        // The first tap only sends the type 7 notice request, which shows up in the server log.
        LiveServer.await(() -> live.server.log().stream().anyMatch(l -> l.contains("act=notice") && l.contains("type=7")));
        // Delivers the notice answer on the main looper; without it the second tap would fetch
        // again instead of opening the page.
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.mine_conn_lly).performClick();
        Intent contact = shadowOf(host).getNextStartedActivity();
        assertEquals("http://www.app.example/pages/contact.html", contact.getStringExtra("url"));
        assertEquals(ShopMallActivity.class.getName(), opens(host, R.id.mine_goods_lly));
        host.findViewById(R.id.mine_orders2_lly).performClick();
        Intent paid = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), paid.getComponent().getClassName());
        // The paid-orders row opens the order list with type 2.
        assertEquals(2, paid.getIntExtra("type", 0));
        host.findViewById(R.id.mine_account_face_iv).performClick();
        Intent account = shadowOf(host).getNextStartedActivity();
        assertEquals(MineAccountActivity.class.getName(), account.getComponent().getClassName());
        // The avatar passes the signed-in phone on to the account page in the name extra.
        assertTrue("13800000001".equals(account.getStringExtra("name")));
    }
}
