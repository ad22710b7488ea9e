/*
 * Exercises MoreWebViewActivity and WXEntryActivity with a session built the way the app reaches
 * it: signIn, then SplashActivity, LoginActivity and MainFragementActivity, each built from the
 * intent the one before started. The page tests read the HTML the activity put into its WebView
 * through Robolectric's shadow, call the bridge object registered as __a__ directly, and check the
 * screens each call starts. The WeChat test feeds responses to onResp and checks that the screen
 * finishes and that a share reaches the set callback or a toast.
 */
package com.synoren.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.common.util.ResultDialog;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.guide.SplashActivity;
import com.synoren.activity.invite.MsgInviteActivity;
import com.synoren.activity.picturUpload.UploadPictureActivity;
import com.synoren.activity.task.TaskActivity;
import com.synoren.activity.wxapi.ShareCallback;
import com.synoren.activity.wxapi.WXEntryActivity;
import com.synoren.util.JsObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LiveServer;

/** The app's titled web page with its JS bridge, and WeChat's callback screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static String nextScreen(Activity from) {
        // Pops the next started intent, so each call sees the one after.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** A saved login: the launcher opens the main screen for it. */
    private MainFragementActivity loggedIn() {
        live.signIn("13800000001");
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstIn", false).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a saved login LoginActivity opens the main screen instead of asking for a code.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(MainFragementActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void thePageShowsWhatTheServerKeepsAndItsBridgeOpensTheAppsScreens() {
        loggedIn();
        Intent intent = new Intent().putExtra("title", "用户协议").putExtra("url", "http://www.app.example/pages/xieyi.html");
        MoreWebViewActivity page = Robolectric.buildActivity(MoreWebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.yq_back)).getText().toString());
        // The page arrives as data with a base URL after the server's content comes back, so the
        // test polls for that load.
        LiveServer.await(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("One person, one account."));

        // The bridge is fetched by the name it was registered under and called as page script
        // would call it.
        JsObject bridge = (JsObject) shadowOf(page.webView).getJavascriptInterface("__a__");
        assertEquals("13800000001", bridge.getAccount());
        // The bridge hands the page the saved account and the user key the server issued.
        assertEquals(live.account("13800000001").userkey, bridge.getUserKey());
        bridge.toLogin();
        assertEquals(LoginActivity.class.getName(), nextScreen(page));
        bridge.toMWVA("游戏", "http://www.app.example/games/mole.html");
        Intent game = shadowOf(page).getNextStartedActivity();
        // from=game marks a page opened from the games; GameTest shows that leaving such a page
        // reloads the games site.
        assertEquals("game", game.getStringExtra("from"));
        assertEquals(MoreWebViewActivity.class.getName(), game.getComponent().getClassName());
        bridge.toMain2();
        assertEquals(MainFragementActivity.class.getName(), nextScreen(page));
        bridge.toTSKA();
        assertEquals(TaskActivity.class.getName(), nextScreen(page));
        // The third argument, "2", becomes the upload screen's taskId extra.
        bridge.toUPA("13800000001", "1", "2", "3");
        Intent upload = shadowOf(page).getNextStartedActivity();
        assertEquals(UploadPictureActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("2", upload.getStringExtra("taskId"));
    }

    @Test
    public void theEarningsTabsSharePageOffersTheInviteMenuWithTheInviteSum() {
        MainFragementActivity main = loggedIn();
        // The notice text is filled only after the main screen's request returns, so the click
        // waits for it.
        LiveServer.await(() -> ((TextView) main.findViewById(R.id.shouyi_notify_tv)).getText().length() > 0);
        main.findViewById(R.id.shouyi_notify_tv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("game", intent.getStringExtra("type"));
        MoreWebViewActivity page = Robolectric.buildActivity(MoreWebViewActivity.class, intent).setup().get();
        // shareText holds the invite sum, 35 here, once its request returns; both it and the page
        // load must be done before the link is tried.
        LiveServer.await(() -> "35".equals(page.shareText) && shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);

        // the page's invite link
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("href='pcapp://invite'"));
        // The invite link is handled by the WebViewClient, which returns true and shows the share
        // menu instead of loading it.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "pcapp://invite"));
        ResultDialog menu = (ResultDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // This menu entry opens the SMS invite and passes the invite sum on as invitTl.
        menu.findViewById(R.id.yq_sharemsg5).performClick();
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(MsgInviteActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("35", sms.getStringExtra("invitTl"));
    }

    @Test
    public void weChatsAnswersEndTheCallbackScreen() {
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Even an empty SendAuth response ends the callback screen.
        login.onResp(new SendAuth.Resp());
        assertTrue(login.isFinishing());

        boolean[] shared = new boolean[1];
        // setShareCallback is static and is called before the screen that will answer is built.
        WXEntryActivity.setShareCallback(new ShareCallback() {
            public void onShareSuccess() {
                shared[0] = true;
            }

            public void onShareCancel() {
            }

            public void onShareDenied() {
            }
        });
        WXEntryActivity moments = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        BaseResp resp = new BaseResp() {
        };
        // This transaction name with ERR_OK counts as a successful share to Moments.
        resp.transaction = "shareToWXFriendCircle";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        moments.onResp(resp);
        assertTrue(shared[0] && moments.isFinishing());

        WXEntryActivity invite = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The same response is reused with another transaction and a cancel code, which shows the
        // cancel toast.
        resp.transaction = "appdata1";
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        invite.onResp(resp);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }
}
