/*
 * Tests the mall purchase path against the live server, building each screen from the intent the
 * previous one started. The path runs from spec and amount on the count page, to coupon and
 * balance sums on the order page, to the payment page. Payment goes through the WeChat and Alipay
 * SDK classes, whose static flags decide whether a payment succeeds and record what was sent. A
 * test also covers refusals (stock, missing address), bargain goods, the failure page and the
 * order list's tabs.
 */
package com.synoren.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.synoren.activity.R;
import com.synoren.activity.mine.acticity.MineAddressListActivity;
import com.synoren.activity.news.NewsCenterActivity;
import com.synoren.activity.recommend.RecommendGoodsActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LiveServer;

/** Buying a mall goods: spec and amount, the order's sums, submitting it and paying it; bargains; the order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    /**
     * The seeded account every test signs in as.
     */
    static final String PHONE = "13800000001";

    /**
     * A fresh server per test, so stock and points spent in one test are back for the next.
     */
    @Rule
    public LiveServer live = new LiveServer();

    @Before
    public void signIn() {
        live.signIn(PHONE);
    }

    /**
     * The SDK flags are static and outlive a test, so they are reset after each one.
     */
    @After
    public void unpaid() {
        PayTask.paid = false;
        WXAPIFactory.wxAppInstalled = false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds, starts and resumes the activity with the given intent.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, checked to be of the type, and its intent. */
    private static Intent next(Activity from, Class<?> type) {
        // Consumes the recorded start; a later call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The order page as the count page starts it, once its sums are in. */
    private static OrderActivity order(int goodsId, int specsId, int count) {
        // These are the extras the count page passes, plus coupon 1 and empty pay type and
        // comment.
        Intent intent = new Intent().putExtra("goodsId", goodsId).putExtra("specsId", specsId).putExtra("count", count)
                .putExtra("couponId", 1).putExtra("payType", "").putExtra("comment", "");
        OrderActivity order = start(OrderActivity.class, intent);
        // A refused order shows a toast and never fills the total, so either signal ends the wait.
        LiveServer.await(() -> text(order, R.id.order_count_total).length() > 0 || ShadowToast.getLatestToast() != null);
        return order;
    }

    /** Submits the order page and opens the payment page it goes on to, once its sums are in. */
    private static OrderResultSuccessActivity submit(OrderActivity order) {
        // Submitting finishes the order page before it starts the payment page.
        order.findViewById(R.id.order_count_btn).performClick();
        LiveServer.await(order::isFinishing);
        return pay(next(order, OrderResultSuccessActivity.class));
    }

    private static OrderResultSuccessActivity pay(Intent intent) {
        OrderResultSuccessActivity pay = start(OrderResultSuccessActivity.class, intent);
        // The payment page loads its sums from the server; an empty amount means they are not in
        // yet.
        LiveServer.await(() -> text(pay, R.id.order_result_orderamount).length() > 0);
        return pay;
    }

    @Test
    public void specAmountAndSumsMakeAnOrderPaidByWechat() {
        // Count page for goods 1: spec rows, an amount stepper and a running total.
        OrderCountActivity count = start(OrderCountActivity.class, new Intent().putExtra("goodsId", 1));
        ListView specs = count.findViewById(R.id.order_count_list);
        LiveServer.await(() -> specs.getAdapter().getCount() == 2);
        // Before a spec is picked, the total shows ¥19.90.
        assertEquals("¥19.90", text(count, R.id.order_count_total));
        // A click on a fresh view for row 1 picks that spec; the row is fetched again so its
        // stepper is bound to the picked state.
        specs.getAdapter().getView(1, null, specs).performClick();
        View picked = specs.getAdapter().getView(1, null, specs);
        picked.findViewById(R.id.btnIncrease).performClick();
        picked.findViewById(R.id.btnIncrease).performClick();
        // Two increments give 2 items.
        assertEquals("共2件", text(count, R.id.order_count_amount));
        EditText typed = picked.findViewById(R.id.etAmount);
        typed.setText("99999999999"); // more than a number holds: the stock of 2
        // The typed amount is clamped to the spec's stock, 2, so the count and total do not
        // change.
        assertEquals("2", typed.getText().toString());
        assertEquals("共2件", text(count, R.id.order_count_amount));
        // 2 of the spec at ¥36.00 make ¥72.00.
        assertEquals("¥72.00", text(count, R.id.order_count_total));
        count.findViewById(R.id.order_count_btn).performClick();
        Intent toOrder = next(count, OrderActivity.class);
        // Row 1 is spec 102, and the amount is passed on as count.
        assertEquals(102, toOrder.getIntExtra("specsId", 0));
        assertEquals(2, toOrder.getIntExtra("count", 0));

        // the best coupon (10 off 50) is taken; the balance pays 3000 points' 30 yuan
        OrderActivity order = order(1, 102, 2);
        assertEquals("Li Lei  13800000001", text(order, R.id.order_name_phone));
        assertEquals("2张可用", text(order, R.id.order_coupon_count));
        // With the 10-off-50 coupon, ¥72.00 minus ¥10.00 leaves ¥62.00.
        assertEquals("¥62.00", text(order, R.id.order_count_total));
        order.findViewById(R.id.order_yqh_check).performClick();
        // Using the balance takes 3000 points as ¥30.00: ¥62.00 minus ¥30.00 leaves ¥32.00.
        LiveServer.await(() -> "¥32.00".equals(text(order, R.id.order_count_total)));
        assertEquals("-¥30.00", text(order, R.id.order_yqh_pay_text));
        order.findViewById(R.id.order_wechat).performClick();
        OrderResultSuccessActivity pay = submit(order);
        // Submitting spends all the points, leaving 0 usable.
        assertEquals(0, live.account(PHONE).usable());
        assertEquals("¥32.00", text(pay, R.id.order_result_orderamount));
        assertEquals("微信支付", text(pay, R.id.order_result_paytype));

        // WeChat is handed the server's prepay; nothing is paid
        WXAPIFactory.wxAppInstalled = true;
        // With the app marked as installed, paying sends a request through the WeChat API instead
        // of stopping.
        pay.findViewById(R.id.hyh_order_result_pay_btn).performClick();
        LiveServer.await(() -> !WXAPIFactory.sentRequests.isEmpty()
                && WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1) instanceof PayReq);
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        // The PayReq carries the prepay id and partner id from the server's answer.
        assertTrue(req.prepayId.startsWith("wx") && "1900000109".equals(req.partnerId));

        // the spec bought out shows as such
        OrderCountActivity again = start(OrderCountActivity.class, new Intent().putExtra("goodsId", 1));
        // Buying both units leaves spec 102 with no stock, so its row shows the out-of-stock
        // label.
        ListView rows = again.findViewById(R.id.order_count_list);
        LiveServer.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("缺货", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.order_count_item_stock)).getText());
    }

    /**
     * Alipay payment: failure while PayTask.paid is false, success once it is true, and a later
     * check of the paid order.
     */
    @Test
    public void alipayUnpaidFailsAndOnlyAPaidAnswerPaysTheOrder() {
        // An empty pay type leads the payment page to Alipay.
        OrderResultSuccessActivity pay = submit(order(3, 300, 1));
        assertEquals("支付宝", text(pay, R.id.order_result_paytype));
        String orderNo = text(pay, R.id.order_result_orderno);
        pay.findViewById(R.id.hyh_order_result_pay_btn).performClick();
        // Paying ends the page; the failure page follows.
        LiveServer.await(pay::isFinishing);
        Activity failed = start(OrderPayResultFailActivity.class, next(pay, OrderPayResultFailActivity.class));
        failed.findViewById(R.id.order_result_btn).performClick();
        // The failure page's button opens the order list on tab 1.
        assertEquals(1, next(failed, OrderListActivity.class).getIntExtra("type", 0));

        // Reopening by order number pays an existing order; goodsId is a String here.
        Intent again = new Intent().putExtra("orderNo", orderNo).putExtra("goodsId", "3");
        OrderResultSuccessActivity retry = pay(again);
        assertTrue(text(retry, R.id.order_result_tips).contains("请尽快付款"));
        PayTask.paid = true;
        retry.findViewById(R.id.hyh_order_result_pay_btn).performClick();
        LiveServer.await(retry::isFinishing);
        // With paid set, the same button leads to the success page.
        Activity paid = start(OrderPayResultSuccessActivity.class, next(retry, OrderPayResultSuccessActivity.class));
        // The order string handed to Alipay names this order's out_trade_no.
        assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains("out_trade_no=\"" + orderNo + "\""));
        paid.findViewById(R.id.order_result_btn).performClick();
        // The success page's button opens the order list on tab 2.
        assertEquals(2, next(paid, OrderListActivity.class).getIntExtra("type", 0));

        // the paid order's payment page, shown again, finds it paid (act=ordercheck)
        OrderResultSuccessActivity shown = start(OrderResultSuccessActivity.class, again);
        // Reopened for a paid order, the page finishes by itself and goes to the success page.
        LiveServer.await(shown::isFinishing);
        next(shown, OrderPayResultSuccessActivity.class);
    }

    @Test
    public void orderPageRefusesWhatCannotBeBoughtAndPicksAnAddress() {
        // a spec out of stock can't be picked; more than the stock is refused
        OrderCountActivity count = start(OrderCountActivity.class, new Intent().putExtra("goodsId", 5));
        // Goods 5 has two specs.
        ListView specs = count.findViewById(R.id.order_count_list);
        LiveServer.await(() -> specs.getAdapter().getCount() == 2);
        specs.getAdapter().getView(0, null, specs).performClick();
        // The click on the first row leaves the picked spec at 502.
        assertEquals(502, count.specsId);
        // Spec 102 holds 2, so an order for 3 is refused with the low-stock toast.
        order(1, 102, 3);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        // an address not the account's: the row to add one, which opens the picker, and no submitting
        Intent intent = new Intent().putExtra("goodsId", 2).putExtra("specsId", 200).putExtra("count", 1)
                .putExtra("userAddressId", 999).putExtra("payType", "");
        // userAddressId 999 is not one of the account's addresses, so the page shows the
        // add-address row.
        OrderActivity order = start(OrderActivity.class, intent);
        LiveServer.await(() -> order.addAddressLayout.getVisibility() == View.VISIBLE);
        order.findViewById(R.id.order_count_btn).performClick();
        // Submitting without an address is refused with a toast.
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        order.addAddressLayout.performClick();
        MineAddressListActivity picker = start(MineAddressListActivity.class, next(order, MineAddressListActivity.class));
        ListView addresses = picker.findViewById(R.id.mine_address_lv);
        LiveServer.await(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        // Picking the account's only address fills the order page's user info.
        addresses.performItemClick(null, 0, 0);
        LiveServer.await(() -> order.userInfoLayout.getVisibility() == View.VISIBLE);
        // Goods 2, spec 200, count 1 totals ¥9.90 once an address is set.
        assertEquals("¥9.90", text(order, R.id.order_count_total));
    }

    /**
     * Bargain goods, the failure page and the order list's tabs.
     */
    @Test
    public void bargainOrdersTheBargainPriceAndFailPageAndListGoOn() {
        com.synoren.activity.order.bargain.OrderCountActivity none = start(com.synoren.activity.order.bargain.OrderCountActivity.class,
                new Intent().putExtra("goodsId", "1"));
        // Goods 1 has no bargain, so the bargain count page only shows a toast.
        LiveServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该商品没有砍价活动", ShadowToast.getTextOfLatestToast());
        com.synoren.activity.order.bargain.OrderCountActivity count = start(com.synoren.activity.order.bargain.OrderCountActivity.class,
                new Intent().putExtra("goodsId", "6"));
        // Goods 6's bargain price, ¥29.00, is the total on the count page, on the order page and
        // on the payment page.
        LiveServer.await(() -> "¥29.00".equals(text(count, R.id.order_count_total)));
        count.findViewById(R.id.order_count_btn).performClick();
        com.synoren.activity.order.bargain.OrderActivity order = start(com.synoren.activity.order.bargain.OrderActivity.class,
                next(count, com.synoren.activity.order.bargain.OrderActivity.class));
        LiveServer.await(() -> "¥29.00".equals(text(order, R.id.order_count_total)));
        order.findViewById(R.id.order_count_btn).performClick();
        LiveServer.await(order::isFinishing);
        assertEquals("¥29.00", text(pay(next(order, OrderResultSuccessActivity.class)), R.id.order_result_orderamount));

        OrderResultFailActivity fail = start(OrderResultFailActivity.class,
                new Intent().putExtra("msgText", "库存不足").putExtra("goodsId", "6"));
        // The failure page shows the msgText it was given.
        assertEquals("库存不足", text(fail, R.id.order_result_fail_reason));
        fail.findViewById(R.id.order_result_fail_btn).performClick();
        // Its button goes on to the goods' recommendation page, passing goodsId 6 as an int though
        // it arrived as the String "6".
        assertEquals(6, next(fail, RecommendGoodsActivity.class).getIntExtra("goodsId", 0));

        // the list opens on the tab asked for; the unpaid tab shows its count; a paid order turns it to the paid tab
        OrderListActivity list = start(OrderListActivity.class, new Intent().putExtra("type", 1));
        ViewPager pager = list.findViewById(R.id.good_vp);
        // The pager opens on the tab given by "type".
        assertEquals(1, pager.getCurrentItem());
        // The unpaid tab's count comes from the server.
        LiveServer.await(() -> "2".equals(text(list, R.id.orders_readypay_num_tv)));
        list.findViewById(R.id.hyh_msg).performClick();
        next(list, NewsCenterActivity.class);
        // The "toOrderPayReceiver" broadcast moves the pager to tab 2; idling the looper delivers
        // it.
        list.sendBroadcast(new Intent("toOrderPayReceiver"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
    }
}
