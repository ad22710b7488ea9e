/*
 * Runs FragmentInvitation in a bare FragmentActivity with the seeded account signed in and the
 * static MainFragementActivity.inviteCode set. It then follows the page's flows in order: the
 * invitee list with its totals, the rules popup, copying the share link, a QQShare share that is
 * reported once its result arrives, and the successes screen. The share link is read from the
 * fragment's shareUrl, so the test does not depend on its value.
 */
package com.synoren.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.tencent.connect.share.QQShare;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The other version's invitation page (act=getinvitecplog, the rules, sharing with act=share) and its successes (act=invitlist). */
@RunWith(RobolectricTestRunner.class)
public class FragmentInvitationTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsInviteesShowsTheRulesAndReportsAShare() {
        live.signIn("13800000001");
        // inviteCode is static and read by the fragment, so it is set before the fragment is
        // added; being static, it stays set for the rest of the process.
        MainFragementActivity.inviteCode = "100001";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentInvitation invitation = new FragmentInvitation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, invitation).commitNow();
        ListView list = host.findViewById(R.id.invitation_couponlist);
        // The totals come from the same reply as the list, so waiting for both invitees also
        // covers the totals.
        LiveServer.await(() -> invitation.inviteeItems.size() == 2);
        assertEquals("100001", text(host, R.id.invitation_invitecode_tv));
        // friends active 35 and 3 days earned 5 + 10 points; they brought coupons of 10 and 6
        assertEquals("15", text(host, R.id.invitation_totalscore));
        assertEquals("16", text(host, R.id.invitation_totalamount));
        // The first data row follows any list headers, so its position is getHeaderViewsCount.
        TextView account = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.yq_invi_list_account);
        assertEquals("13800000002", account.getText().toString());

        host.findViewById(R.id.invitation_header_realyt).performClick();
        assertTrue(invitation.rulePopup.isShowing());
        WebView rules = invitation.rulePopup.getContentView().findViewById(R.id.wv_rule);
        assertEquals("http://www.demo-app.example/app/rules.html", shadowOf(rules).getLastLoadedUrl());

        host.findViewById(R.id.yq_sharemsg5).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts shareUrl on the clipboard, as its text.
        assertEquals(invitation.shareUrl, clipboard.getText().toString());

        // QQ gets the link; when QQ answers OK the share is reported and its message shown
        host.findViewById(R.id.yq_sharemsg3).performClick();
        // QQShare.sharedParams collects one bundle per share call; the last entry is the one this
        // tap made, and its targetUrl must be the share link.
        assertEquals(invitation.shareUrl, QQShare.sharedParams.get(QQShare.sharedParams.size() - 1).getString("targetUrl"));
        // Delivers an OK result under request code 10103, which makes the fragment report the
        // share to the server.
        invitation.onActivityResult(10103, Activity.RESULT_OK, new Intent());
        // The dialog is recognised by its gift button, since it appears only after the reply to
        // the share report.
        LiveServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.invitation_gift_btn) != null);
        // The server logs the report with the account and share type 3, the type this share button
        // sends.
        assertTrue(live.server.log().contains("share 13800000001 type 3"));
        assertEquals("分享成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yq_sharemsg)).getText().toString());

        host.findViewById(R.id.hyh_msg).performClick();
        Intent successes = shadowOf(host).getNextStartedActivity();
        assertEquals(InvitationSuccessActivity.class.getName(), successes.getComponent().getClassName());
        InvitationSuccessActivity done = Robolectric.buildActivity(InvitationSuccessActivity.class, successes).setup().get();
        // only the friend active for 7 days or more counts as a successful invitation
        LiveServer.await(() -> done.successItemList.size() == 1);
        // One second on the looper lets the screen's posted work run before row 0 is built.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Row 0 is built with no parent, which is enough to read its account text.
        assertEquals("13800000002", ((TextView) ((ListView) done.findViewById(R.id.invitation_couponlist)).getAdapter()
                .getView(0, null, null).findViewById(R.id.yq_invi_list_account)).getText().toString());
    }
}
