/*
 * Exercises the about screen's share options and update flow in one test. WXAPIFactory and QQShare
 * expose static lists of what was sent, and the test reads the last WeChat request and the last QQ
 * bundle after tapping each share option. The update check then goes to the LiveServer. Its reply
 * leads through an alert dialog and then the activity's firstDialog and thirdDialog fields to the
 * install screen, and these must be tapped in that order.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.common.ApkInstallActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.LiveServer;

/** The "Me" version of the about page: it shares the app's link with the invite code, and updates the app. */
@RunWith(RobolectricTestRunner.class)
public class MoreAboutActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * The installed flag is static and outlives the test, so it is reset here; otherwise later
     * tests would run as if WeChat were installed.
     */
    @After
    public void noWeChat() {
        WXAPIFactory.wxAppInstalled = false;
    }

    /**
     * Opens the share dialog and taps one option in it; the option id picks where the link goes.
     */
    private static void share(MoreAboutActivity about, int option) {
        about.findViewById(R.id.hyh_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void sharesTheInviteLinkToWeChatAndQqAndDownloadsTheNewVersion() {
        // Both statics are set before the screen is built, and this invite code is what the shared
        // links must carry as ivcode=100001.
        MainFragementActivity.inviteCode = "100001";
        WXAPIFactory.wxAppInstalled = true;
        MoreAboutActivity about = Robolectric.buildActivity(MoreAboutActivity.class).setup().get();

        share(about, R.id.yq_sharemsg2);
        // The last entry is taken because the list is static and can hold requests from earlier
        // tests. Scene WXSceneTimeline marks a moments share.
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertTrue(((WXWebpageObject) moments.message.mediaObject).webpageUrl.contains("ivcode=100001"));
        share(about, R.id.yq_sharemsg3);
        Bundle qq = QQShare.sharedParams.get(QQShare.sharedParams.size() - 1);
        assertTrue(qq.getString("targetUrl").contains("ivcode=100001"));

        // the server's update XML names a newer version: confirm, download, install
        about.findViewById(R.id.checkVersionLinearLayout).performClick();
        // The update reply arrives asynchronously, so the test waits for the alert before reading
        // the version text.
        LiveServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最新版本:1.1.0", ((TextView) update.findViewById(R.id.updatevs)).getText().toString());
        update.findViewById(R.id.upgo).performClick();
        // After upgo, the activity's firstDialog is confirmed. The test then polls until
        // thirdDialog is showing, and that dialog's ivgo must start ApkInstallActivity.
        about.firstDialog.findViewById(R.id.ivgo).performClick();
        LiveServer.await(() -> about.thirdDialog.isShowing());
        about.thirdDialog.findViewById(R.id.ivgo).performClick();
        assertEquals(ApkInstallActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
