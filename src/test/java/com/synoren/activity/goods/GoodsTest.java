/*
 * Exercises the goods tab of MainFragementActivity and the screens it leads to: goods detail, the
 * two exchange forms, the exchange records, the order screen and the courier screens. Before each
 * test, the LiveServer rule signs in PHONE. The helpers chain in the order the app does: goodsTab
 * builds the main screen, grid waits for the goods, and detail, form and order each build the
 * activity from the intent the previous screen started. Points and stock are checked on both
 * sides, through live.account on the server and through the grid after it reloads, so each test
 * sees the effect of a tap end to end.
 */
package com.synoren.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.goods.fragment.GoodsExchangeFragment;
import com.synoren.activity.more.AlipayActivity;
import com.synoren.lock.FullScreenWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The goods tab, the exchange and its records, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * The seeded account every test signs in as; the same number shows up in expected URLs, form
     * fields and server log lines.
     */
    static final String PHONE = "13800000001";

    @Rule
    public LiveServer live = new LiveServer();

    MainFragementActivity main;

    @Before
    public void signIn() {
        // Runs before each test, so every main screen and form built later talks to the server as
        // this signed-in account.
        live.signIn(PHONE);
    }

    /** The main screen of the signed-in seeded account, as its login leaves it, on the goods tab. */
    private GoodsTabFragment goodsTab() {
        // The name extra carries the account into the main screen; setup drives the activity
        // through create, start and resume.
        main = Robolectric.buildActivity(MainFragementActivity.class, new Intent().putExtra("name", PHONE)).setup().get();
        ((RadioGroup) main.findViewById(R.id.tabhost)).getChildAt(1).performClick();
        // Idling the main looper runs the fragment transaction started by the tab click, so the
        // fragment can then be found by its tag.
        ShadowLooper.idleMainLooper();
        return (GoodsTabFragment) main.getSupportFragmentManager().findFragmentByTag("GoodsTabFragment");
    }

    private GridView grid() {
        GridView grid = main.findViewById(R.id.good_pull_gv);
        // The grid gets its adapter only once the goods reply has arrived, so callers wait here
        // before counting or clicking cells.
        LiveServer.await(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Pulls up the goods grid: its next six goods show. */
    private static void page(GoodsTabFragment tab) {
        // The tab's first child fragment is taken to be the exchange page; the cast depends on it
        // being first.
        GoodsExchangeFragment page = (GoodsExchangeFragment) tab.getChildFragmentManager().getFragments().get(0);
        // Calls the pull-up callback directly instead of dragging, then advances the looper one
        // second so work the callback posted with a delay runs.
        page.onFooterRefresh(tab.getView().findViewById(R.id.good_pull_to_refresh_view));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private long requests(String key) {
        // Counts server log lines that contain key; comparing counts before and after a step shows
        // how many requests that step caused.
        return live.server.log().stream().filter(l -> l.contains(key)).count();
    }

    @Test
    public void goodsListShowsSixAtATimeReloadsAndOpensWebGoodsAndBanner() {
        // pictures a former test loaded are asked of the server again
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate("http://www.app.example/img/goods1_400x400.png");
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate("http://www.app.example/img/selfin.png");
        GoodsTabFragment tab = goodsTab();
        GridView grid = grid();
        // Six cells show on the first page; cell 0 is the goods with id 1, as its detail URL in
        // the next test shows.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Phone credit", ((TextView) grid.getChildAt(0).findViewById(R.id.yq_goods_item_text)).getText());
        TextView notice = main.findViewById(R.id.good_notify_tv);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString().startsWith("New goods every Monday"));
        // Because of the invalidation above, the image requests are sure to appear in the server
        // log even if an earlier test loaded them.
        LiveServer.await(() -> requests("/img/goods1_400x400.png") > 0 && requests("/img/selfin.png") > 0);

        // pull-up shows the next page from what is loaded, then "no more"
        page(tab);
        // Eight after one pull: only two more goods were loaded, so this page is short. The second
        // pull has nothing left to add and shows the no-more label instead.
        assertEquals(8, grid.getAdapter().getCount());
        page(tab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nomore_good_tv).getVisibility());

        // pull-down and "goodExchangeRefresh" load the list again, from its first page
        long loads = requests("act=glist");
        ((GoodsExchangeFragment) tab.getChildFragmentManager().getFragments().get(0))
                .onHeaderRefresh(main.findViewById(R.id.good_pull_to_refresh_view));
        // Advances the clock two seconds so the pull-down's delayed work finishes before the
        // broadcast starts the second reload.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.sendBroadcast(new Intent("goodExchangeRefresh"));
        // Exactly two more glist requests means each trigger reloaded once; the count back at 6
        // means the reload restarted from the first page rather than appending.
        LiveServer.await(() -> requests("act=glist") == loads + 2 && grid.getAdapter().getCount() == 6);

        ScrollView scroll = main.findViewById(R.id.good_pull_sv);
        scroll.scrollTo(0, 300);
        // Checking that the scroll took effect first makes the later 0 prove that the broadcast
        // scrolled back.
        assertEquals(300, scroll.getScrollY());
        main.sendBroadcast(new Intent("scrollToFirst"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, scroll.getScrollY());

        // the web goods (type 7) and the banner open their links in the full-screen web view
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        // getNextStartedActivity consumes the intent it returns, so the banner assertion below
        // reads the banner's own intent and not the goods' intent.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app.example/pages/draw.html", web.getStringExtra("url"));
        main.findViewById(R.id.goods_selfIn_iv).performClick();
        assertEquals("http://www.app.example/pages/selfin.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    /** The detail screen of a goods of the grid, started as a tap on it starts it. */
    private GoodsDetailWebActivity detail(GridView grid, int position) {
        // Passes the position as both position and id; the grid's listener receives them as a real
        // tap would deliver them.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailWebActivity.class.getName(), intent.getComponent().getClassName());
        // The detail activity is built from the very intent the grid started, so it runs with the
        // extras the app sent.
        GoodsDetailWebActivity detail = Robolectric.buildActivity(GoodsDetailWebActivity.class, intent).setup().get();
        // Once the goods reply is in, one of three buttons shows: exchange when points and stock
        // suffice, otherwise no-stock or no-points. Waiting for any of them therefore marks the
        // load.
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
        // The page URL carries the act, the goods id (1 for cell 0) and the account.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/taskapi?act=gdtl&gid=1&account=" + PHONE));

        // the loading dialog shows while the page loads; a failed page shows the error page
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Robolectric's WebView loads nothing, so the client's callbacks are called by hand: the
        // start shows the loading dialog and the finish hides it.
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertTrue(detail.loadingDialog.isShowing());
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(detail.loadingDialog.isShowing());
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "failed", shadowOf(page).getLastLoadedUrl());
        // The error callback makes the client load a local error page through loadDataWithBaseURL;
        // its data holds the connection-failure text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("连接网络失败"));

        assertEquals(View.VISIBLE, detail.exchangeButton.getVisibility());
        detail.exchangeButton.performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsExchangeActivity.class.getName(), form.getComponent().getClassName());
        // The form intent carries goods id 1 and the account, which the form needs to load its
        // fields.
        assertEquals(1, form.getIntExtra("goodsId", 0));
        assertEquals(PHONE, form.getStringExtra("account"));

        // headphones are sold out, 5000 points are more than the account's 3000
        page(tab);
        // Cells 6 and 7 exist only after a pull, which is why page runs first.
        assertEquals(View.VISIBLE, detail(grid, 6).noGoodButton.getVisibility());
        assertEquals(View.VISIBLE, detail(grid, 7).noScoreButton.getVisibility());
    }

    /** The exchange form of a goods, as its detail screen's exchange button starts it, once loaded. */
    private <T extends Activity> T form(Activity detail, Class<T> type) {
        // Serves both GoodsExchangeActivity and GoodsExchangeCampActivity; both fill the
        // yq_gdexnumber field once their reply is in, and waiting on it marks the load.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T form = Robolectric.buildActivity(type, intent).setup().get();
        TextView number = form.findViewById(R.id.yq_gdexnumber);
        LiveServer.await(() -> number.getText().length() > 0);
        return form;
    }

    /** The message of the app's dialog shown last ("" for another dialog). */
    private static String dialogText() {
        // Only dialogs built from the app's layout contain msgtxt; any other dialog gives null
        // here, and callers can compare the result without a null check.
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.msgtxt);
        return text == null ? "" : text.getText().toString();
    }

    private static void confirm() {
        // Presses the positive button of the latest alert dialog, the confirmation the exchange
        // and cancel buttons show before they send their request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The records page's list, once its reply (header and n orders) is in. */
    private ListView records(int orders) {
        ListView list = main.findViewById(R.id.yq_goods_ex_lv);
        // The count is 1 + orders because the adapter's first item is a header, so data rows start
        // at position 1.
        LiveServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + orders);
        return list;
    }

    /** Waits for the goods grid, which reloads after an exchange or a cancel, to show a goods' stock. */
    private void awaitStock(int position, int remainCount) {
        GridView grid = main.findViewById(R.id.good_pull_gv);
        // Items are maps; equals with a boxed Integer matches only when the map holds an Integer
        // of that value.
        LiveServer.await(() -> ((Map<?, ?>) grid.getAdapter().getItem(position)).get("remainCount").equals(remainCount));
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds a fresh view for the position instead of reading a visible child, so rows that
        // are off screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void exchangeSendsACodeSpendsThePointsAndLeadsToItsRecord() {
        goodsTab();
        GoodsDetailWebActivity detail = detail(grid(), 0);
        detail.exchangeButton.performClick();
        GoodsExchangeActivity form = form(detail, GoodsExchangeActivity.class);
        assertEquals("手机号码", form.numberTxt.getText().toString());
        assertEquals(PHONE, form.numberText.getText().toString());
        // The form shows the account's 3000 usable points and, below, the goods' price of 1000
        // points.
        assertEquals("3000", form.remainText.getText().toString());
        assertEquals("1000", form.actText.getText().toString());

        form.sendMsgButton.performClick();
        // Message 1 waiting on the form's handler marks that the send succeeded and the countdown
        // began.
        LiveServer.await(() -> form.handler.hasMessages(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second on the looper delivers one countdown step, so the button reads 59 seconds.
        assertEquals("59秒", form.sendMsgButton.getText().toString());

        // lastCode reads the code the server issued to this account, so the exchange is sent with
        // the valid code.
        form.codeEdit.setText(live.server.lastCode(PHONE));
        form.exchangeButton.performClick();
        confirm();
        LiveServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.yq_gdrs_suc_submit) != null);
        // 3000 points minus the 1000 price leaves 2000 on the server.
        assertEquals(2000, live.account(PHONE).usable());
        assertEquals("24小时内到账", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yq_gdrs_arrdate)).getText());
        // The stock of goods 0 drops from 50 to 49 once the grid reloads after the exchange.
        awaitStock(0, 49);

        // the success dialog leads to the records page, the new order on top
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_gdrs_suc_submit).performClick();
        // The success dialog's button finishes the form and switches the main screen's pager to
        // page 1, the records page.
        assertTrue(form.isFinishing());
        // Three orders: the two seeded ones plus the new one, which sits at row 1 just below the
        // header.
        ListView list = records(3);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.good_vp)).getCurrentItem());
        assertEquals("Phone credit 10元", rowText(list, 1, R.id.yq_goods_ex_list_name));
        assertEquals("交易中", rowText(list, 1, R.id.yq_goods_ex_list_status));
        assertEquals("- 1000", rowText(list, 1, R.id.yq_goods_ex_list_act_num));
    }

    @Test
    public void exchangeRefusesTooFewPointsAWrongCodeAndEmptyFields() {
        // too few points: 5000 asked, no code is sent
        Intent intent = new Intent().putExtra("account", PHONE).putExtra("goodsId", 8).putExtra("type", "1");
        GoodsExchangeActivity form = Robolectric.buildActivity(GoodsExchangeActivity.class, intent).setup().get();
        LiveServer.await(() -> form.numberText.getText().length() > 0);
        form.sendMsgButton.performClick();
        assertEquals("金额不足,请重新选择", dialogText());
        // No code was issued for the account, so lastCode is null.
        assertEquals(null, live.server.lastCode(PHONE));

        // a wrong code: nothing is spent
        intent.putExtra("goodsId", 1);
        GoodsExchangeActivity credit = Robolectric.buildActivity(GoodsExchangeActivity.class, intent).setup().get();
        LiveServer.await(() -> credit.numberText.getText().length() > 0);
        credit.sendMsgButton.performClick();
        LiveServer.await(() -> credit.handler.hasMessages(1));
        // Picks a code that surely differs from the issued one, whatever the issued code is.
        credit.codeEdit.setText(live.server.lastCode(PHONE).equals("123456") ? "654321" : "123456");
        credit.exchangeButton.performClick();
        confirm();
        LiveServer.await(() -> dialogText().equals("验证码错误"));
        // The wrong code leaves the points untouched at 3000.
        assertEquals(3000, live.account(PHONE).usable());

        // cash to an unset payout account: its row opens the account screen; name and ID number are asked first
        live.account(PHONE).alipayAccount = null;
        // The same intent is reused; putExtra overwrites goodsId and type, and type 2 is the cash
        // form.
        intent.putExtra("goodsId", 2).putExtra("type", "2");
        ActivityController<GoodsExchangeActivity> payout = Robolectric.buildActivity(GoodsExchangeActivity.class, intent).setup();
        GoodsExchangeActivity cash = payout.get();
        LiveServer.await(() -> cash.numberText.getText().length() > 0);
        assertEquals("请点击填写", cash.numberText.getText().toString());
        cash.exchangeButton.performClick();
        assertEquals("请补充支付宝信息", dialogText());
        cash.numberText.performClick();
        assertEquals(AlipayActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
        live.account(PHONE).alipayAccount = "pay@example.com";
        // Pausing and resuming makes the form load the account again, which now has a payout
        // account.
        payout.pause().resume();
        LiveServer.await(() -> cash.numberText.getText().toString().equals("pay@example.com"));
        cash.sendMsgButton.performClick();
        // With the payout account set, the send gets past that check and stops at the missing name
        // and ID number.
        LiveServer.await(() -> dialogText().equals("请填写姓名和身份证号"));
    }

    @Test
    public void cardExchangeShowsYuanAndSpendsThePointsOnItsCode() {
        goodsTab();
        GridView grid = grid();
        GoodsDetailWebActivity coupon = detail(grid, 4);
        coupon.exchangeButton.performClick();
        // Cell 4 is a coupon whose form hides the exact-title layout, while the card at cell 3
        // shows it.
        assertEquals(View.GONE, form(coupon, GoodsExchangeCampActivity.class).exactTitleLayout.getVisibility());

        GoodsDetailWebActivity detail = detail(grid, 3);
        detail.exchangeButton.performClick();
        GoodsExchangeCampActivity form = form(detail, GoodsExchangeCampActivity.class);
        // The card form shows the price in yuan, 10.0 for this card, where the other form shows
        // points.
        assertEquals("10.0元", form.actView.getText().toString());
        assertEquals(PHONE, form.numberView.getText().toString());
        assertEquals(View.VISIBLE, form.exactTitleLayout.getVisibility());

        form.sentMsgBtn.performClick();
        LiveServer.await(() -> form.handler.hasMessages(1));
        assertTrue(form.tip2View.getText().toString().contains("4000000000"));
        form.codeEdit.setText(live.server.lastCode(PHONE));
        form.exchangeButton.performClick();
        confirm();
        LiveServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.yq_gdrs_suc_submit) != null);
        // 3000 minus the card's 1000 points leaves 2000, and cell 3's stock goes from 20 to 19.
        assertEquals(2000, live.account(PHONE).usable());
        awaitStock(3, 19);
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_gdrs_suc_submit).performClick();
        assertTrue(form.isFinishing());
        // The new card order tops the records at row 1.
        assertEquals("Game card 10元", rowText(records(3), 1, R.id.yq_goods_ex_list_name));
    }

    @Test
    public void recordsPageListsTheOrdersWithStatusAndCourierLink() {
        goodsTab();
        main.findViewById(R.id.good_tab_record_ll).performClick();
        // Two seeded orders: row 1 is still in progress and has no courier link, so its express
        // area is invisible; row 2 is shipped and shows its courier link.
        ListView list = records(2);
        assertEquals("Phone credit 10元", rowText(list, 1, R.id.yq_goods_ex_list_name));
        assertEquals("交易中", rowText(list, 1, R.id.yq_goods_ex_list_status));
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.yq_goods_ex_express_lly).getVisibility());
        assertEquals("Desk lamp 39元", rowText(list, 2, R.id.yq_goods_ex_list_name));
        assertTrue(rowText(list, 2, R.id.yq_goods_ex_list_create_time).startsWith("2024-05-01 "));
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.yq_goods_ex_express_lly).getVisibility());
    }

    /** The order screen of a record, as a tap on its row starts it. */
    private ActivityController<GoodsExchangeListItemInfoActivity> order(Activity from, ListView list, int position) {
        // Clicks a freshly built row view, then takes the intent the list's listener started from
        // the given activity.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GoodsExchangeListItemInfoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GoodsExchangeListItemInfoActivity> order = Robolectric.buildActivity(
                GoodsExchangeListItemInfoActivity.class, intent).setup();
        // nameView filling in marks that the order reply has loaded.
        LiveServer.await(() -> order.get().nameView.getText().length() > 0);
        return order;
    }

    @Test
    public void cancelGivesPointsAndStockBackOnlyWhileTheOrderIsUnshipped() {
        goodsTab();
        main.findViewById(R.id.good_tab_record_ll).performClick();
        ListView list = records(2);
        ActivityController<GoodsExchangeListItemInfoActivity> screen = order(main, list, 1);
        GoodsExchangeListItemInfoActivity order = screen.get();
        // A second screen of the same order is opened before the cancel; it keeps the uncancelled
        // state afterwards and serves as the stale screen below.
        GoodsExchangeListItemInfoActivity stale = order(main, list, 1).get();
        assertEquals("Phone credit 10元", order.nameView.getText().toString());
        assertEquals("1000", order.actNumView.getText().toString());
        assertEquals("交易中", order.statusView.getText().toString());
        assertEquals("手机号码", order.numberLabelView.getText().toString());

        order.cancelButton.performClick();
        confirm();
        LiveServer.await(() -> order.cancelButton.getVisibility() == View.GONE);
        // The 1000 points come back, so 3000 + 1000 = 4000, and the goods' stock rises from 50 to
        // 51.
        assertEquals("已取消兑换, 1000 积分已退回", dialogText());
        assertEquals(4000, live.account(PHONE).usable());
        awaitStock(0, 51);
        // The order screen is torn down before waiting for row 1 of the records to turn to the
        // rejected status.
        screen.pause().stop().destroy();
        LiveServer.await(() -> "驳回".equals(rowText(list, 1, R.id.yq_goods_ex_list_status)));

        // a screen still showing it can't cancel it again; a shipped order can't be cancelled
        stale.cancelButton.performClick();
        confirm();
        // The stale screen still offers cancel, but the server refuses: a toast shows and the
        // points stay at 4000.
        LiveServer.await(() -> "该订单已不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4000, live.account(PHONE).usable());
        GoodsExchangeListItemInfoActivity shipped = order(main, list, 2).get();
        assertEquals(View.VISIBLE, shipped.cancelButton.getVisibility());
        // A shipped order's cancel button stays visible but is made unclickable.
        assertFalse(shipped.cancelButton.isClickable());
    }

    @Test
    public void courierInfoShowsTheWaybillAndItsPageOrTheFailedPage() {
        goodsTab();
        main.findViewById(R.id.good_tab_record_ll).performClick();
        ListView list = records(2);
        // Row 2 is the shipped order; its express area starts the courier info screen with the
        // waybill.
        list.getAdapter().getView(2, null, list).findViewById(R.id.yq_goods_ex_express_lly).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        GoodsExpressInfoActivity info = Robolectric.buildActivity(GoodsExpressInfoActivity.class, intent).setup().get();
        assertEquals("Example Express", ((TextView) info.findViewById(R.id.good_express_comp_name)).getText().toString());
        assertEquals("EX1234567890", ((TextView) info.findViewById(R.id.good_express_bill)).getText().toString());

        info.findViewById(R.id.good_express_detail).performClick();
        GoodsExpressWebActivity web = Robolectric.buildActivity(GoodsExpressWebActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        WebView page = web.findViewById(R.id.goods_express_webview);
        // The tracking page's URL is built from the bill number.
        assertEquals("http://www.express.example/track?no=EX1234567890", shadowOf(page).getLastLoadedUrl());
        assertEquals("运单详情", ((TextView) web.findViewById(R.id.yq_back)).getText().toString());
        // The error callback with an empty failing URL still loads the error page.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "failed", "");
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("连接网络失败"));
    }

    @Test
    public void olderRecordsScreenListsTheOrdersAndOpensOne() {
        GoodsExchangeListActivity records = Robolectric.buildActivity(GoodsExchangeListActivity.class,
                new Intent().putExtra("name", PHONE)).setup().get();
        // The older screen takes the account in its name extra and lists a header plus the two
        // orders, 3 items in all.
        LiveServer.await(() -> records.listView.getAdapter() != null && records.listView.getAdapter().getCount() == 3);
        assertEquals("Desk lamp 39元", rowText(records.listView, 2, R.id.yq_goods_ex_list_name));
        assertEquals("Phone credit 10元", order(records, records.listView, 1).get().nameView.getText().toString());
    }

    @Test
    public void aSessionEndedElsewhereAsksToLogInAgain() {
        // Changing the server's userkey for the account leaves the app's key stale, so the goods
        // tab's requests get the logged-in-elsewhere dialog.
        live.account(PHONE).userkey = "another";
        goodsTab();
        LiveServer.await(() -> "该账号已在其他设备登录,点击重新登录".equals(dialogText()));
    }
}
