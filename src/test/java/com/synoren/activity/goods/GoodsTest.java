package com.synoren.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.goods.fragment.GoodsExchangeFragment;
import com.synoren.lock.FullScreenWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The goods tab, the exchange and its records, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    static final String PHONE = "13800000001";

    @Rule
    public LiveServer live = new LiveServer();

    MainFragementActivity main;

    /** The main screen of the signed-in seeded account, as its login leaves it, on the goods tab. */
    private GoodsTabFragment goodsTab() {
        live.signIn(PHONE);
        main = Robolectric.buildActivity(MainFragementActivity.class, new Intent().putExtra("name", PHONE)).setup().get();
        ((RadioGroup) main.findViewById(R.id.tabhost)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        return (GoodsTabFragment) main.getSupportFragmentManager().findFragmentByTag("GoodsTabFragment");
    }

    private GridView grid() {
        GridView grid = main.findViewById(R.id.good_pull_gv);
        LiveServer.await(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Pulls up the goods grid: its next six goods show. */
    private static void page(GoodsTabFragment tab) {
        GoodsExchangeFragment page = (GoodsExchangeFragment) tab.getChildFragmentManager().getFragments().get(0);
        page.onFooterRefresh(tab.getView().findViewById(R.id.good_pull_to_refresh_view));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private long requests(String key) {
        return live.server.log().stream().filter(l -> l.contains(key)).count();
    }

    @Test
    public void goodsListShowsSixAtATimeReloadsAndOpensWebGoodsAndBanner() {
        GoodsTabFragment tab = goodsTab();
        GridView grid = grid();
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Phone credit", ((TextView) grid.getChildAt(0).findViewById(R.id.yq_goods_item_text)).getText());
        TextView notice = main.findViewById(R.id.good_notify_tv);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString().startsWith("New goods every Monday"));
        LiveServer.await(() -> requests("/img/goods1_400x400.png") > 0 && requests("/img/selfin.png") > 0);

        // pull-up shows the next page from what is loaded, then "no more"
        page(tab);
        assertEquals(8, grid.getAdapter().getCount());
        page(tab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nomore_good_tv).getVisibility());

        // pull-down and "goodExchangeRefresh" load the list again, from its first page
        long loads = requests("act=glist");
        ((GoodsExchangeFragment) tab.getChildFragmentManager().getFragments().get(0))
                .onHeaderRefresh(main.findViewById(R.id.good_pull_to_refresh_view));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.sendBroadcast(new Intent("goodExchangeRefresh"));
        LiveServer.await(() -> requests("act=glist") == loads + 2 && grid.getAdapter().getCount() == 6);

        ScrollView scroll = main.findViewById(R.id.good_pull_sv);
        scroll.scrollTo(0, 300);
        assertEquals(300, scroll.getScrollY());
        main.sendBroadcast(new Intent("scrollToFirst"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, scroll.getScrollY());

        // the web goods (type 7) and the banner open their links in the full-screen web view
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app.example/pages/draw.html", web.getStringExtra("url"));
        main.findViewById(R.id.goods_selfIn_iv).performClick();
        assertEquals("http://www.app.example/pages/selfin.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    /** The detail screen of a goods of the grid, started as a tap on it starts it. */
    private GoodsDetailWebActivity detail(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailWebActivity.class.getName(), intent.getComponent().getClassName());
        GoodsDetailWebActivity detail = Robolectric.buildActivity(GoodsDetailWebActivity.class, intent).setup().get();
        LiveServer.await(() -> detail.exchangeButton.getVisibility() == View.VISIBLE
                || detail.noScoreButton.getVisibility() == View.VISIBLE || detail.noGoodButton.getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void detailLoadsItsPageAndOffersExchangeOnlyWithPointsAndStock() {
        GoodsTabFragment tab = goodsTab();
        GridView grid = grid();
        GoodsDetailWebActivity detail = detail(grid, 0);
        WebView page = detail.findViewById(R.id.good_detail_wv);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/taskapi?act=gdtl&gid=1&account=" + PHONE));

        // the loading dialog shows while the page loads; a failed page shows the error page
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertTrue(detail.loadingDialog.isShowing());
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(detail.loadingDialog.isShowing());
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "failed", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("连接网络失败"));

        assertEquals(View.VISIBLE, detail.exchangeButton.getVisibility());
        detail.exchangeButton.performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsExchangeActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra("goodsId", 0));
        assertEquals(PHONE, form.getStringExtra("account"));

        // headphones are sold out, 5000 points are more than the account's 3000
        page(tab);
        assertEquals(View.VISIBLE, detail(grid, 6).noGoodButton.getVisibility());
        assertEquals(View.VISIBLE, detail(grid, 7).noScoreButton.getVisibility());
    }
}
