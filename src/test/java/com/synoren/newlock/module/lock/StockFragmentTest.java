/*
 * Runs the stock page against the replacement server in a bare FragmentActivity, with the
 * fragment's root view set as the host's content so findViewById reaches its widgets. A signed-in
 * account taps rl_sz and waits for three favorite stocks and one minute-chart fetch. It then opens
 * a stock row, checks its quote fields and the weekly-chart request, and pages with onLoadMore
 * until the server has no more and a toast says so.
 */
package com.synoren.newlock.module.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.newlock.LockActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.LiveServer;

/** The stock page LockActivity builds (and adds to no pager), hosted in a plain activity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class StockFragmentTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Counts the server log lines that contain the path, so a count equal to 1 shows that a chart
     * was fetched exactly once.
     */
    private long requests(String path) {
        return live.server.log().stream().filter(l -> l.contains(path)).count();
    }

    @Test
    public void anIndexListsItsStocksAndAStockShowsItsQuoteAndChart() {
        live.signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockFragment stock = new StockFragment(host);
        stock.attach(host);
        host.setContentView(stock.getRootView());

        host.findViewById(R.id.rl_sz).performClick();
        ListView list = host.findViewById(R.id.mystocklist);
        // Replies are posted to the main looper, which LiveServer.await idles until the index's
        // three stocks have arrived.
        LiveServer.await(() -> stock.favoriteItems.size() == 3);
        // Picasso hands the chart over after a short delay: the clock has to move
        LockActivityTest.await(() -> ((ImageView) host.findViewById(R.id.iv_kline)).getDrawable() != null);
        assertEquals(1, requests("/newchart/min/n/sz399001.gif"));
        // The adapter behind a ListView with headers counts the headers as positions, so
        // getHeaderViewsCount() is the first stock row.
        TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_name);
        assertEquals("Sample Motors", name.getText().toString());

        // Clicks the second stock row, whose quote the next lines check.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        LiveServer.await(() -> text(host, R.id.tv_stockname).length() > 0);
        assertEquals("Sample Homes(sz000002)", text(host, R.id.tv_stockname));
        assertEquals("8.14", text(host, R.id.tv_stockprice));
        assertEquals("-0.19", text(host, R.id.tv_increase));
        assertEquals("-2.28", text(host, R.id.tv_increPer));
        assertEquals("8.33", text(host, R.id.tv_yestodEndPri));
        host.findViewById(R.id.tv_k_week).performClick();
        LiveServer.await(() -> requests("/newchart/weekly/n/sz000002.gif") == 1);

        // more stocks on the next page; none after it, and the list stays as it is
        stock.onLoadMore();
        LiveServer.await(() -> stock.favoriteItems.size() == 4);
        stock.onLoadMore();
        LiveServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // Still 4: the second, empty call added nothing and removed nothing.
        assertEquals(4, stock.favoriteItems.size());
    }
}
