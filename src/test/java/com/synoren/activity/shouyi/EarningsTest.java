package com.synoren.activity.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ResultDialog;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.common.MoreWebViewActivity;
import com.synoren.activity.view.SplineChartView2;
import com.synoren.lock.FullScreenWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AccountApi;
import server.LiveServer;

/** The earnings tab, its sign-in, detail and points-to-activate screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

    @Rule
    public LiveServer live = new LiveServer();

    /** The main screen as LoginActivity opens it for the signed-in account; the earnings tab is its first. */
    private MainFragementActivity main() {
        return mainScreen().get();
    }

    private ActivityController<MainFragementActivity> mainScreen() {
        live.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragementActivity.class)
                .putExtra("name", "13800000001");
        ActivityController<MainFragementActivity> screen = Robolectric.buildActivity(MainFragementActivity.class, intent).setup();
        LiveServer.await(() -> !text(screen.get(), R.id.totalMony).equals("0"));
        return screen;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tabShowsTheAccountsPointsAndOpensTheNoticeBannersAndScoreText() {
        MainFragementActivity main = main();
        // usable 3000; one friend past 7 and 30 days (5 + 10 activated, 20 to come), one at 3 days (35 to come)
        assertEquals("3000", text(main, R.id.totalMony));
        assertEquals("15", text(main, R.id.summony));
        assertEquals("55", text(main, R.id.acmony));
        assertEquals("3000#15#0#55#0", new AdDao(2, main).queryRecord("shouyiRecord").getUserName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.synoren.lock.score".equals(i.getAction())));

        // the banners' pictures come from the server (48 px wide) in place of the loading picture
        ImageView banner = main.findViewById(R.id.iv_notify1);
        LiveServer.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 48;
        });
        main.findViewById(R.id.iv_notify2).performClick();
        assertEquals("http://www.app.example/earn/banner2.html", next(main, FullScreenWebViewActivity.class).getStringExtra("url"));

        assertEquals("Invite friends: you earn points when they stay 7, 30 and 90 days", text(main, R.id.shouyi_notify_tv));
        main.findViewById(R.id.shouyi_notify_tv).performClick();
        Intent share = next(main, MoreWebViewActivity.class);
        assertEquals("http://www.app.example/earn/share.html", share.getStringExtra("url"));
        assertEquals("Share for points", share.getStringExtra("title"));
        assertEquals("game", share.getStringExtra("type"));

        main.findViewById(R.id.shouyi_score_explain).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.shouyi_explain_tv)).getText().toString()
                .startsWith("100 points make 1 yuan."));
    }

    @Test
    public void signInCreditsTheDayOnceDrawsTheWeekAndPlaysTheReward() {
        ActivityController<MainFragementActivity> screen = mainScreen();
        MainFragementActivity main = screen.get();
        main.findViewById(R.id.yq_sign_in_check).performClick();
        LiveServer.await(() -> text(main, R.id.totalMony).equals("3005"));
        assertEquals(3005, live.account("13800000001").usable());
        // the network type (2: mobile), not the Wi-Fi flag
        assertTrue(live.server.log().stream().anyMatch(l -> l.contains("act=signin") && l.contains("networkType=2")));

        SignInFragment dialog = (SignInFragment) main.getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog");
        // the week's chart, then the reward
        assertTrue(dialog.mainLayout.getChildAt(dialog.mainLayout.getChildCount() - 1) instanceof SplineChartView2);
        View reward = dialog.signInDialog.findViewById(R.id.rl_image);
        assertEquals("收益+5分", ((TextView) reward.findViewById(R.id.textView)).getText().toString());
        // the figure drops 200 px as it shrinks, then hides
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View figure = reward.findViewById(R.id.imageView1);
        assertEquals(200f, figure.getTranslationY(), 0.1f);
        assertEquals(View.INVISIBLE, figure.getVisibility());

        dialog.getDialog().findViewById(R.id.yq_backbutton).performClick();
        main.findViewById(R.id.yq_sign_in_check).performClick();
        LiveServer.await(() -> "Signed in today already; come back tomorrow.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3005, live.account("13800000001").usable());

        // the screen recreated (turned): the dialog comes back, asks again, and back refreshes the tab
        screen.recreate();
        SignInFragment restored = (SignInFragment) screen.get().getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog");
        LiveServer.await(() -> restored.signWays != null);
        long loads = live.server.log().stream().filter(l -> l.contains("act=tl")).count();
        restored.getDialog().findViewById(R.id.yq_backbutton).performClick();
        LiveServer.await(() -> live.server.log().stream().filter(l -> l.contains("act=tl")).count() > loads);
    }

    @Test
    public void detailShowsTheSummaryAndDrawsTodaysPointsByTheHour() {
        MainFragementActivity main = main();
        main.findViewById(R.id.yq_sign_in_check).performClick();
        LiveServer.await(() -> text(main, R.id.totalMony).equals("3005"));
        ((SignInFragment) main.getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog")).dismiss();

        main.findViewById(R.id.shouyi).performClick();
        Intent intent = next(main, DetailActivity.class);
        assertEquals("13800000001", intent.getStringExtra("name"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        LiveServer.await(() -> text(detail, R.id.tmony).equals("5"));
        // total earned: the opening 3000, the sign-in's 5 and the friends' 15
        assertEquals("3020", text(detail, R.id.lmony));
        assertEquals("3005", text(detail, R.id.rmony));
        assertEquals("15", text(detail, R.id.ivmony));
        assertEquals("0", text(detail, R.id.olmony));
        assertEquals("5", text(detail, R.id.huodongmony));
        assertEquals("0", text(detail, R.id.downloadshouyi));
        assertEquals("昨日无积分", text(detail, R.id.trate));

        // a tap on the drawn point of the sign-in's hour tells its hour and points
        List<AccountApi.PointRecord> points = live.account("13800000001").points;
        int hour = Instant.ofEpochMilli(points.get(points.size() - 1).time).atZone(ZoneId.systemDefault()).getHour();
        View chart = detail.findViewById(R.id.machart);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        float dp = detail.getResources().getDisplayMetrics().density;
        float left = 36 * dp, width = chart.getWidth() - 48 * dp, bottom = chart.getHeight() - 28 * dp;
        float x = left + width * hour / 23, y = bottom - (bottom - 16 * dp) * 5 / 70;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("(" + hour + "点,5分)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsToActivateListTheInvitedFriendsWithTheirProgress() {
        MainFragementActivity main = main();
        main.findViewById(R.id.acmony).performClick();
        Intent intent = next(main, ShouyiToActExpendActivity.class);
        ShouyiToActExpendActivity list = Robolectric.buildActivity(ShouyiToActExpendActivity.class, intent).setup().get();
        LiveServer.await(() -> list.adapter != null);
        assertEquals(2, list.adapter.getGroupCount());
        View friend = list.adapter.getGroupView(1, false, null, list.listView);
        assertEquals("13800000003", text(friend, R.id.yq_to_act_list_account));
        assertEquals("35分", text(friend, R.id.yq_to_act_list_act_num));
        assertEquals("Invited friend", text(friend, R.id.yq_to_act_list_type));
        list.listView.performItemClick(friend,
                list.listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertTrue(list.listView.isGroupExpanded(1));
        assertEquals("3天", text(list.adapter.getChildView(1, 0, true, null, list.listView), R.id.yq_pro_text));

        // the flat list of the same records, which nothing starts
        ShouyiToActiveListActivity flat = Robolectric.buildActivity(ShouyiToActiveListActivity.class, intent).setup().get();
        LiveServer.await(() -> flat.listView.getAdapter() != null && flat.listView.getAdapter().getCount() == 3);
        View first = flat.listView.getAdapter().getView(1, null, flat.listView);
        assertEquals("13800000002", text(first, R.id.yq_to_act_list_account));
        assertEquals("0.2元", text(first, R.id.yq_to_act_list_act_num));
    }

    @Test
    public void offlineTheTabShowsTheCachedPointsAndSignInOffersARetry() {
        main();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = network.getActiveNetworkInfo();
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragementActivity.class)
                .putExtra("name", "13800000001");
        MainFragementActivity offline = Robolectric.buildActivity(MainFragementActivity.class, intent).setup().get();
        assertEquals("3000", text(offline, R.id.totalMony));
        assertEquals("55", text(offline, R.id.acmony));
        assertEquals("连接网络失败,请检查你的网络!", ((ResultDialog) ShadowDialog.getLatestDialog()).getMessage());

        offline.findViewById(R.id.yq_sign_in_check).performClick();
        ShadowLooper.idleMainLooper();
        SignInFragment dialog = (SignInFragment) offline.getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog");
        View retry = dialog.getDialog().findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.CONNECTED);
        retry.performClick();
        LiveServer.await(() -> text(offline, R.id.totalMony).equals("3005"));
    }
}
