package com.synoren.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.config.AppConstants;
import com.common.db.AdDao;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.common.MoreWebViewActivity;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.guide.lock.GuideLockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import server.LiveServer;

/** The More tab's lists: help, notices and the stock pick. */
@RunWith(RobolectricTestRunner.class)
public class MoreListsTest {

    @Rule
    public LiveServer live = new LiveServer();

    /** A row's text as the list draws it (null when hidden); positions count the list's headers. */
    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void helpListsTheServersRowsAndOpensTheirPagesAndScreens() {
        MoreHelpActivityNew help = MoreTab.click(MoreTab.open(live), R.id.help_line, MoreHelpActivityNew.class);
        LiveServer.await(() -> help.helpListView.getAdapter() != null);
        assertEquals(5, help.helpListView.getAdapter().getCount());
        assertEquals("Points", text(help.helpListView, 0, R.id.tv_title));
        assertNull(text(help.helpListView, 0, R.id.tv_help));
        assertEquals("How do I earn points?", text(help.helpListView, 1, R.id.tv_help));

        help.helpListView.performItemClick(null, 1, 0);
        assertEquals("http://www.app.example/pages/help1.html",
                MoreTab.started(help, MoreWebViewActivity.class).getStringExtra("url"));
        help.helpListView.performItemClick(null, 4, 0);
        assertTrue(MoreTab.started(help, GuideLockActivity.class).getBooleanExtra("islogin", false));
    }

    @Test
    public void noticesListTheServersNoticesAndOpenTheirPages() {
        GongGaoActivity notices = MoreTab.click(MoreTab.open(live), R.id.yq_gonggao, GongGaoActivity.class);
        LiveServer.await(() -> notices.listView.getAdapter() != null);
        assertEquals(2, notices.listView.getAdapter().getCount());
        notices.listView.performItemClick(null, 1, 0);
        assertEquals("http://www.app.example/pages/notice2.html",
                MoreTab.started(notices, MoreWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aSessionEndedElsewhereAsksToLogInAgain() {
        MainFragementActivity main = MoreTab.open(live);
        // the same account logs in on another phone
        Map<String, String> login = new HashMap<String, String>();
        login.put("account", CryptoUtil.encrypt("13800000001"));
        login.put("pwd", CryptoUtil.md5("123456"));
        HttpClient2.post("http://service.app.example/api?act=login", true, login, new LiveServer.Reply());
        LiveServer.await(() -> live.server.log().stream().anyMatch(l -> l.contains("act=login")));
        GongGaoActivity notices = MoreTab.click(main, R.id.yq_gonggao, GongGaoActivity.class);
        // the update check's dialog may open at any time too
        LiveServer.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.msgtxt) != null));
        Dialog relogin = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.msgtxt) != null).findFirst().get();
        assertEquals("该账号已在其他设备登录,点击重新登录", ((TextView) relogin.findViewById(R.id.msgtxt)).getText().toString());
        relogin.findViewById(R.id.warnico).performClick();
        MoreTab.started(notices, LoginActivity.class);
        assertNull(new AdDao(3, notices).queryUserLog(null)[0]);
        assertTrue(main.isFinishing());
    }

    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // laid out as the finger moves
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void stocksPageByTabRefreshAndLoadMoreAndARowAsksForTheCodes() {
        SelectStockActivity stocks = MoreTab.click(MoreTab.open(live), R.id.stock_line, SelectStockActivity.class);
        PullToRefreshListView list = stocks.stockListView;
        LiveServer.await(() -> stocks.stockData.size() == 3);
        assertEquals("Sample Steel", text(list, 0, R.id.tv_name));

        list.onScrollStateChanged(list, 0); // the last row shown: the list loads the next page
        LiveServer.await(() -> stocks.stockData.size() == 5);
        assertEquals("sh600005", text(list, 4, R.id.tv_symbol));
        list.onScrollStateChanged(list, 0);
        LiveServer.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        stocks.findViewById(R.id.tv_sz).performClick();
        LiveServer.await(() -> stocks.stockData.size() == 3 && "Sample Motors".equals(text(list, 0, R.id.tv_name)));
        list.onScrollStateChanged(list, 0);
        LiveServer.await(() -> stocks.stockData.size() == 4);
        drag(list, 10, 600); // pulled down: back to the first page
        LiveServer.await(() -> stocks.stockData.size() == 3);

        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals("Sample Homes", stocks.selectedName);
        LiveServer.await(() -> live.server.log().stream().anyMatch(l -> l.contains("/api?act=getstockcode")));
        LiveServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("sh600001"));

        stocks.findViewById(R.id.tv_hk).performClick();
        LiveServer.await(() -> stocks.stockData.size() == 2 && "Sample Harbour".equals(text(list, 0, R.id.tv_name)));
    }

    @Test
    public void theOldHelpMenuOpensTheTutorialAndItsPages() {
        MoreHelpActivity help = Robolectric.buildActivity(MoreHelpActivity.class).setup().get();
        help.findViewById(R.id.yq_teacher).performClick();
        assertTrue(MoreTab.started(help, GuideLockActivity.class).getBooleanExtra("islogin", false));
        int[] rows = {R.id.yq_togetscore, R.id.yq_tousescore, R.id.yq_suggest, R.id.yq_ensure, R.id.yq_accountappeal,
                R.id.yq_shouyiappeal};
        String[] pages = {AppConstants.GET_URL, AppConstants.USE_URL, AppConstants.ADVISE_URL, AppConstants.WARN_URL,
                AppConstants.APPEAL_URL, AppConstants.COMPLAIN_URL};
        for (int i = 0; i < rows.length; i++) {
            help.findViewById(rows[i]).performClick();
            Intent page = MoreTab.started(help, MoreWebViewActivity.class);
            assertEquals(pages[i], page.getStringExtra("url"));
            assertEquals(((TextView) help.findViewById(rows[i])).getText().toString(), page.getStringExtra("title"));
        }
    }
}
