package com.synoren.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.mine.acticity.MineFavoriteActivity;
import com.synoren.activity.order.OrderActivity;
import com.synoren.activity.order.OrderCountActivity;
import com.synoren.activity.recommend.view.SignInDialog;
import com.synoren.activity.search.ClassifyNoSearchActivity;
import com.synoren.lock.FullScreenWebViewActivity;
import com.tencent.connect.share.QQShare;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The recommendation page (act=index, salegoods, the floating icon, the day's sign-in) and the goods page (act=goodsdetail, collect, buy, share). */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the window starts in touch mode, as on a phone
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void homePageTurnsPagesSignsInOnceAndOpensItsLinks() {
        live.signIn("13800000001");
        MainFragementActivity.signInMessage = "13800000001";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendActivity home = new RecommendActivity();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        LiveServer.await(() -> home.goodsList.size() == 8 && home.paramMap != null);
        assertEquals("Dried mango", home.t1Label2.getText().toString());
        assertEquals("已抢60%", home.t1Rate.getText().toString());
        assertEquals(View.VISIBLE, home.msgDotImage.getVisibility());
        LiveServer.await(() -> home.bannerPager.getCurrentItem() == 1);

        home.runInitSteps();
        LiveServer.await(() -> home.items.size() == 10);
        assertEquals("USB cable", ((HashMap) home.items.get(0)).get("name"));
        home.onLoadMore();
        LiveServer.await(() -> home.items.size() == 12);
        home.onLoadMore();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // the day's sign-in opens half a second after the page shows; a second one is refused
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog") instanceof SignInDialog);
        LiveServer.await(() -> live.account("13800000001").usable() == 3005);
        ((SignInDialog) host.getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog")).dismiss();
        home.onResume();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        LiveServer.await(() -> live.server.log().stream().filter(l -> l.contains("signin")).count() >= 3);
        assertEquals(3005, live.account("13800000001").usable());
        MainFragementActivity.signInMessage = null;

        // the floating icon follows a drag and opens its page on a tap
        View floating = (View) host.findViewById(R.id.float_iv).getParent();
        touch(floating, MotionEvent.ACTION_DOWN, 100, 100);
        touch(floating, MotionEvent.ACTION_MOVE, 60, 200);
        touch(floating, MotionEvent.ACTION_UP, 60, 200);
        assertTrue(floating.getTranslationY() > 100);
        touch(floating, MotionEvent.ACTION_DOWN, 60, 200);
        touch(floating, MotionEvent.ACTION_UP, 60, 200);
        assertEquals("http://www.app.example/pages/lucky.html", shadowOf(host).getNextStartedActivity().getStringExtra("url"));

        GridView grid = home.goodsGridView;
        grid.performItemClick(null, 2, 2);
        assertEquals(3, shadowOf(host).getNextStartedActivity().getIntExtra("goodsId", 0));
        home.t2Layout.performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassifyNoSearchActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra("typeId"));
        home.newUserBanner.performClick();
        assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("isNewUser"));
        host.findViewById(R.id.hyh_msg).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith("NewsCenterActivity"));
    }

    @Test
    public void theSignInDialogComesBackWhenTheScreenIsRecreated() {
        live.signIn("13800000001");
        MainFragementActivity.signInMessage = "13800000001";
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecommendActivity()).commitNow();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        LiveServer.await(() -> live.account("13800000001").usable() == 3005);
        MainFragementActivity.signInMessage = null;
        screen.recreate();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog") instanceof SignInDialog);
        LiveServer.await(() -> "Signed in today already; come back tomorrow.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodsPageCollectsBuysAndShares() {
        live.signIn("13800000001");
        RecommendGoodsActivity page = Robolectric.buildActivity(RecommendGoodsActivity.class,
                new Intent().putExtra("goodsId", 1)).setup().get();
        LiveServer.await(() -> page.dataLoaded);
        assertEquals("Green tea 250g", page.titleText.getText().toString());
        assertEquals("¥19.90", page.saleMoneyText.getText().toString());
        assertEquals(View.VISIBLE, page.couponFlyout.getVisibility());
        assertEquals("已收藏", page.collectMsgText.getText().toString());

        // collect takes it out of the favourites, and again puts it first
        page.collectLayout.performClick();
        LiveServer.await(() -> "收藏".equals(page.collectMsgText.getText().toString()));
        page.collectLayout.performClick();
        LiveServer.await(() -> "已收藏".equals(page.collectMsgText.getText().toString()));
        MineFavoriteActivity favourites = Robolectric.buildActivity(MineFavoriteActivity.class).setup().get();
        ListView rows = favourites.findViewById(R.id.favorite_prlv);
        LiveServer.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 1);
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("Green tea 250g", ((TextView) first.findViewById(R.id.item_favorite_name)).getText().toString());

        page.buyButton.performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderCountActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("goodsId", 0));
        assertEquals(101, order.getIntExtra("specsId", 0));
        // the count page passes the spec on, and the order page opens with its sums
        OrderCountActivity count = Robolectric.buildActivity(OrderCountActivity.class, order).setup().get();
        LiveServer.await(() -> ((ListView) count.findViewById(R.id.order_count_list)).getAdapter().getCount() == 2);
        count.findViewById(R.id.order_count_btn).performClick();
        OrderActivity sums = Robolectric.buildActivity(OrderActivity.class, shadowOf(count).getNextStartedActivity()).setup().get();
        LiveServer.await(() -> ((TextView) sums.findViewById(R.id.order_count_total)).getText().length() > 0);
        assertEquals("¥19.90", ((TextView) sums.findViewById(R.id.order_count_total)).getText().toString());

        page.findViewById(R.id.hyh_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_sharemsg3).performClick();
        assertTrue(QQShare.sharedParams.get(QQShare.sharedParams.size() - 1).getString("targetUrl").endsWith("goodsId=1"));

        // a sale to come refuses the buy; a partner shop's goods is bought there
        RecommendGoodsActivity coming = Robolectric.buildActivity(RecommendGoodsActivity.class,
                new Intent().putExtra("goodsId", 5)).setup().get();
        LiveServer.await(() -> coming.dataLoaded);
        assertEquals("距开始", coming.timeText.getText().toString());
        coming.buyButton.performClick();
        assertEquals("活动尚未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(coming).getNextStartedActivity());
        RecommendGoodsActivity missing = Robolectric.buildActivity(RecommendGoodsActivity.class,
                new Intent().putExtra("goodsId", 99)).setup().get();
        LiveServer.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        missing.findViewById(R.id.hyh_home).performClick();
        assertTrue(missing.isFinishing());
    }
}
