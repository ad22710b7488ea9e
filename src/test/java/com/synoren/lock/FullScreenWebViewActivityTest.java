package com.synoren.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.synoren.activity.R;
import com.synoren.activity.invite.MsgInviteActivity;
import com.synoren.lock.view.TransWebViewActivity;
import com.synoren.newlock.module.lock.service.LockService;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.LiveServer;
import server.WebHost;

/** The in-app browser as a lock-screen ad, a banner or a task opens it, and the two pages nothing opens yet. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenWebViewActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> page, String url) {
        return Robolectric.buildActivity(page, new Intent(app, page).putExtra("url", url).putExtra("adid", 1)).setup().get();
    }

    private static void share(Activity page, int target) {
        page.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
    }

    @Test
    public void theAdsPageLoadsSharesAndClosesWhenTheScreenGoesOff() {
        FullScreenWebViewActivity page = open(FullScreenWebViewActivity.class, "http://www.lockapp.example/ad1");
        WebView web = page.findViewById(R.id.page_webview);
        assertEquals("http://www.lockapp.example/ad1", shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getAllowFileAccess());
        assertNotNull(WebHost.load(web));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_share).getVisibility());

        WXAPIFactory.wxAppInstalled = true;
        int sent0 = WXAPIFactory.sentRequests.size();
        share(page, R.id.yq_sharemsg2);
        LiveServer.await(() -> WXAPIFactory.sentRequests.size() > sent0);
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(sent0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertEquals("Offers of www.lockapp.example", sent.message.title);
        share(page, R.id.yq_sharemsg3);
        Bundle qq = QQShare.sharedParams.get(QQShare.sharedParams.size() - 1);
        assertEquals("www.lockapp.example", qq.getString("title"));
        assertEquals("http://www.lockapp.example/ad1", qq.getString("targetUrl"));
        share(page, R.id.yq_sharemsg5);
        assertEquals(MsgInviteActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the lock service closes it when the screen goes off
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildService(LockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageTheServerHasNotShowsTheErrorPageAndTheOtherPagesLoadTheirs() {
        FullScreenWebViewActivity page = open(FullScreenWebViewActivity.class, "http://www.lockapp.example/gone");
        WebView web = page.findViewById(R.id.page_webview);
        WebHost.load(web);
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        page.findViewById(R.id.app_close_img).performClick();
        assertTrue(page.isFinishing());

        WebViewActivity other = open(WebViewActivity.class, "http://www.lockapp.example/ad2");
        assertNotNull(WebHost.load(other.findViewById(R.id.webview1)));

        TransWebViewActivity trans = Robolectric.buildActivity(TransWebViewActivity.class).setup().get();
        WebView transWeb = trans.findViewById(R.id.page_webview);
        String fixed = shadowOf(transWeb).getLastLoadedUrl();
        assertTrue(fixed, fixed.startsWith("http://www1.pconline.com.cn/"));
        assertNotNull(WebHost.load(transWeb));
        assertEquals(View.GONE, trans.findViewById(R.id.error_layout).getVisibility());
    }
}
