package com.synoren.activity.order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.OkHttpClient;
import com.synoren.activity.R;
import com.synoren.activity.order.OrderDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.LiveServer;
import server.ReplacementServer;

/** The order list's tabs (act=orderlist, ordertopaylist, orderpaidlist), each hosted as its pager hosts it, and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    @Rule
    public LiveServer live = new LiveServer();

    FragmentActivity host;

    @Before
    public void signIn() {
        live.signIn("13800000001");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The tab's list once its first page holds the orders; the pager shows a tab by making it visible. */
    private ListView shown(MyFragment tab, int orders) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        ListView list = tab.getView().findViewById(R.id.order_lv);
        LiveServer.await(() -> list.getAdapter().getCount() == orders);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private long requests(String key) {
        return live.server.log().stream().filter(l -> l.contains(key)).count();
    }

    @Test
    public void tabsListTheOrdersByStateAndARowOpensItsDetail() {
        ListView all = shown(new OrdersFragment(), 2);
        View newest = all.getAdapter().getView(0, null, all);
        assertEquals("Dried mango", text(newest, R.id.order_item_name));
        assertEquals("未付款", text(newest, R.id.order_item_status));
        assertEquals("¥19.80", text(newest, R.id.order_item_price));

        int[] unpaid = {-1};
        host.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unpaid[0] = intent.getIntExtra("num", -1);
            }
        }, new IntentFilter("noPayNumReceiver"));
        ListView toPay = shown(new OrderReadyPayFragment(), 1);
        assertEquals("SN20240502", ((java.util.Map) toPay.getAdapter().getItem(0)).get("orderNo"));
        LiveServer.await(() -> unpaid[0] == 1);

        OrderHasPayFragment paidTab = new OrderHasPayFragment();
        ListView paid = shown(paidTab, 1);
        assertEquals("已发货", text(paid.getAdapter().getView(0, null, paid), R.id.order_item_status));
        // "orderReceiver" loads the tab again, without doubling its rows
        long loads = requests("act=orderpaidlist");
        host.sendBroadcast(new Intent("orderReceiver"));
        LiveServer.await(() -> requests("act=orderpaidlist") > loads && !paidTab.loading);
        assertEquals(1, paid.getAdapter().getCount());

        paid.performItemClick(null, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        LiveServer.await(() -> "已发货".equals(text(detail.getWindow().getDecorView(), R.id.order_detail_process_tv)));
        View page = detail.getWindow().getDecorView();
        assertEquals("Desk lamp", text(page, R.id.order_detail_name_tv));
        assertEquals("3", text(page, R.id.order_detail_num_tv));
        assertEquals("¥147.00", text(page, R.id.order_detail_totalmoney_tv));
        assertEquals("-¥20.00", text(page, R.id.order_detail_coupon_tv));
        assertEquals(View.GONE, page.findViewById(R.id.order_detail_yqmoney_lly).getVisibility());
        assertEquals("¥127.00", text(page, R.id.order_detail_total_tv));
        assertEquals("北京市北京市东城区1 Chang'an Avenue", text(page, R.id.order_detail_useraddress_tv));
        assertEquals("2024-05-01 10:05:00", text(page, R.id.order_detail_payat_tv));
    }

    @Test
    public void aTabRetriesOfflineAndPagesOnUntilAShortPageAskingAgainForAPageThatFailed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        OrdersFragment tab = new OrdersFragment();
        tab.pageSize = 2;
        ListView list = shown(tab, 0);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.error_layout).getVisibility());
        assertEquals(0, requests("act=orderlist"));

        // online again, the panel loads the first page; a full page asks for the next when scrolled to its end,
        // here with the server gone down once the first page's reply is in
        shadowOf(cm).setActiveNetworkInfo(network);
        tab.getView().findViewById(R.id.error_layout).performClick();
        Field client = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        for (long end = System.currentTimeMillis() + 30000; ((OkHttpClient) client.get(null)).getDispatcher().getRunningCallCount() > 0; Thread.sleep(5)) {
            assertTrue("no reply in 30 s", System.currentTimeMillis() < end);
        }
        assertEquals(1, requests("pageNo=1"));
        int port = live.server.port();
        live.server.stop();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        LiveServer.await(() -> "连接网络失败，请检查你的网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());

        // the server back, the list laid out again (as a scroll does) asks for the second page again, which ends it
        live.server = ReplacementServer.start(0);
        live.server.pointHostsHere();
        list.requestLayout();
        LiveServer.await(() -> tab.endReached);
        assertTrue(requests("act=orderlist") == 1 && requests("pageNo=2") == 1);
        assertEquals(2, list.getAdapter().getCount());
    }
}
