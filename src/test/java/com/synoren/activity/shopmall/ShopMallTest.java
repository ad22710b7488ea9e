/*
 * Drives the mall screens under Robolectric, with a LiveServer rule whose account is signed in
 * before every test so each request carries it. The helpers wait until a list's adapter reaches an
 * exact count before reading rows, because the grids and lists fill asynchronously from server
 * answers. The first test walks from the coupon and goods grids to a goods detail, the record tab,
 * the records screen and one order. The second hosts the records fragment alone and starts its
 * load by broadcast.
 */
package com.synoren.activity.shopmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.goods.GoodsDetailWebActivity;
import com.synoren.activity.shopmall.fragment.GoodOrderDetailActivity;
import com.synoren.activity.shopmall.fragment.GoodRecordFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The mall: its coupons and goods (act=glist), their detail, and the exchange records (act=exg) with their orders. */
@RunWith(RobolectricTestRunner.class)
public class ShopMallTest {

    static final String PHONE = "13800000001";

    @Rule
    public LiveServer live = new LiveServer();

    @Before
    public void signIn() {
        live.signIn(PHONE);
        // A static set to the same number as the server sign-in; the detail intent below is
        // expected to carry it as "account", and because it is static it is reset before each
        // test.
        MainFragementActivity.userName = PHONE;
    }

    /**
     * Waits for an adapter holding exactly count items, so that getView below reads loaded data
     * rather than an empty or partly filled grid.
     */
    private static GridView grid(Fragment page, int count) {
        GridView grid = page.getView().findViewById(R.id.good_pull_gv);
        LiveServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    /**
     * Builds the item view at position fresh, with a null convertView, and reads its name, so the
     * grid need not be laid out or scrolled.
     */
    private static String name(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.yq_goods_item_text)).getText().toString();
    }

    /**
     * The records list holds one row ahead of the orders, so 2 orders means waiting for 3 items,
     * and orders start at position 1.
     */
    private static ListView records(android.view.View root, int orders) {
        ListView list = root.findViewById(R.id.yq_goods_ex_lv);
        LiveServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + orders);
        return list;
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void mallListsCouponsAndGoodsOpensAGoodsAndItsRecords() {
        // setup() runs create, start and resume, so both pager fragments are attached; index 0 is
        // taken as coupons and 1 as goods, in the order the manager returns them.
        ShopMallActivity mall = Robolectric.buildActivity(ShopMallActivity.class).setup().get();
        Fragment coupons = mall.getSupportFragmentManager().getFragments().get(0);
        Fragment goods = mall.getSupportFragmentManager().getFragments().get(1);
        GridView couponGrid = grid(coupons, 2);
        assertEquals("10 off 50 coupon", name(couponGrid, 0));
        // Lets main-thread work posted up to 500 ms ahead run; the goods grid is awaited at 8
        // items only after that.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        GridView goodsGrid = grid(goods, 8);
        assertEquals("Phone credit", name(goodsGrid, 0));

        // a goods opens the goods tab's detail and exchange; a coupon likewise
        couponGrid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(mall).getNextStartedActivity();
        assertEquals(GoodsDetailWebActivity.class.getName(), detail.getComponent().getClassName());
        // Coupon 0 must open the detail page with goodsId 21 and with the account and its server
        // userkey, so the page can act for the signed-in user.
        assertEquals(21, detail.getIntExtra("goodsId", 0));
        assertEquals(PHONE, detail.getStringExtra("account"));
        assertEquals(live.account(PHONE).userkey, detail.getStringExtra("userkey"));

        mall.findViewById(R.id.good_tab_record_ll).performClick();
        // The record tab moves the pager to page 1 and recolours its label; the exact ARGB value
        // is compared, so any change to that colour fails here.
        assertEquals(1, ((ViewPager) mall.findViewById(R.id.good_vp)).getCurrentItem());
        assertEquals(0xFFF5551E, ((TextView) mall.findViewById(R.id.good_tab_record_tv)).getCurrentTextColor());

        // the records link and a finished exchange ("gotoGoodRecord") open the records
        mall.findViewById(R.id.shopmall_record_tv).performClick();
        assertEquals(ShopMallRecordActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        // The "gotoGoodRecord" action must also start the records screen; idling the looper
        // delivers the broadcast before the started activity is read.
        mall.sendBroadcast(new Intent("gotoGoodRecord"));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(mall).getNextStartedActivity();
        assertEquals(ShopMallRecordActivity.class.getName(), open.getComponent().getClassName());

        // Built from the captured intent, so the records screen gets exactly the extras the mall
        // put on it.
        ShopMallRecordActivity records = Robolectric.buildActivity(ShopMallRecordActivity.class, open).setup().get();
        ListView list = records(records.getWindow().getDecorView(), 2);
        // Row 1 is the first order: its name joins the goods and its price, points spent show with
        // a leading minus, and the status is the in-progress text.
        assertEquals("Phone credit 10元", row(list, 1, R.id.yq_goods_ex_list_name));
        assertEquals("- 1000", row(list, 1, R.id.yq_goods_ex_list_act_num));
        assertEquals("交易中", row(list, 1, R.id.yq_goods_ex_list_status));
        list.performItemClick(null, 1, 1);
        Intent order = shadowOf(records).getNextStartedActivity();
        assertEquals(GoodOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        GoodOrderDetailActivity shown = Robolectric.buildActivity(GoodOrderDetailActivity.class, order).setup().get();
        TextView number = shown.findViewById(R.id.yq_gdex_info_number);
        // The order screen loads asynchronously; the number field turning into the account shows
        // that the detail answer arrived.
        LiveServer.await(() -> PHONE.equals(number.getText().toString()));

        // home closes the records and the mall
        records.findViewById(R.id.hyh_home).performClick();
        // One home click must finish both the records screen and the mall.
        assertTrue(records.isFinishing() && mall.isFinishing());
    }

    @Test
    public void recordsTabListsOnItsBroadcastAndOpensTheOrder() {
        // A bare FragmentActivity hosts GoodRecordFragment, so the fragment's own broadcast
        // handling is tested without the mall around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoodRecordFragment()).commitNow();
        // The test relies on "goodRecordLoadData" to start the load; the list is then awaited at 3
        // rows.
        host.sendBroadcast(new Intent("goodRecordLoadData"));
        ListView list = records(host.getWindow().getDecorView(), 2);
        assertEquals("Desk lamp 39元", row(list, 2, R.id.yq_goods_ex_list_name));
        // Position 2 is the second order; its intent carries infoId and goodsId as strings, not
        // ints.
        list.performItemClick(null, 2, 2);
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("10001", order.getStringExtra("infoId"));
        assertEquals("3", order.getStringExtra("goodsId"));
    }
}
