/*
 * Runs the password flows through their screens against a LiveServer rule: registering, replacing
 * a forgotten password, changing it while logged in, and a change stopped because the session was
 * taken over. Each submit leads to IdentifyCodeActivity, where confirmCode types the code the
 * server recorded for the phone. next() waits for the started intent, checks its target and builds
 * that screen from the same intent. Checks then compare the server's stored md5 password, inviter
 * and user key with the row AdDao saved on the device.
 */
package com.synoren.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.common.db.AdDao;
import com.common.util.CryptoUtil;
import com.common.util.ResultDialog;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.common.IdentifyCodeActivity;
import com.synoren.activity.common.MoreWebViewActivity;
import com.synoren.activity.more.MyAccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LiveServer;

/** Registering with a password, and setting a new one, each confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    /**
     * JUnit makes a new LiveServer for each test method.
     */
    @Rule
    public LiveServer live = new LiveServer();

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for the screen to ask for the next one, and starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // A one-element array lets the lambda keep the intent it polled, since it may only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity pops the intent it returns, so it is kept the moment one appears.
        LiveServer.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    private static String shownMessage() {
        // The latest dialog Robolectric saw is cast to ResultDialog; any other dialog type fails
        // the cast.
        return ((ResultDialog) ShadowDialog.getLatestDialog()).getMessage();
    }

    /** Types the code the server texted to the phone and confirms it. */
    private void confirmCode(IdentifyCodeActivity identify, String phone) {
        type(identify, R.id.code, live.server.lastCode(phone));
        identify.findViewById(R.id.nextbutton).performClick();
    }

    @Test
    public void registeringWithAPasswordLogsTheNewAccountIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The agreement line must open the agreement page; only that it starts is checked.
        register.findViewById(R.id.yq_read_agreement_line).performClick();
        MoreWebViewActivity agreement = next(register, MoreWebViewActivity.class);

        type(register, R.id.regacct, "13900000006");
        type(register, R.id.regpwd, "abc123");
        type(register, R.id.regpwdrepeat, "abc123");
        type(register, R.id.regcode, "100001");
        register.agreementCheck.setChecked(true);
        register.findViewById(R.id.regbtn).performClick();
        IdentifyCodeActivity identify = next(register, IdentifyCodeActivity.class);
        confirmCode(identify, "13900000006");
        MainFragementActivity main = next(identify, MainFragementActivity.class);

        // The server stores the md5 of the password, not the text typed.
        assertEquals(CryptoUtil.md5("abc123"), live.account("13900000006").pwd);
        assertEquals("100001", live.account("13900000006").inviter);
        // The saved user key matching the server's shows the new account is logged in on the
        // device.
        assertEquals(live.account("13900000006").userkey, new AdDao(3, main).queryUserLog(null)[3]);
    }

    @Test
    public void registeringRefusesAKnownPhoneAPasswordThatDiffersAndAFullDevice() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.regacct, "13800000002");
        type(register, R.id.regpwd, "abc123");
        // The repeat differs by one character, and the message is read without waiting, so this
        // check runs on the device.
        type(register, R.id.regpwdrepeat, "abc124");
        register.agreementCheck.setChecked(true);
        register.findViewById(R.id.regbtn).performClick();
        assertEquals("两次输入的密码不一致", shownMessage());

        type(register, R.id.regpwdrepeat, "abc123");
        register.findViewById(R.id.regbtn).performClick();
        // This phone already has an account on the server, so a matching password now gets the
        // server's refusal.
        LiveServer.await(() -> "此手机号已经存在".equals(shownMessage()));

        // three accounts were registered on a device with this Wi-Fi address already
        WifiManager wifi = (WifiManager) register.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:00:00:01");
        type(register, R.id.regacct, "13900000008");
        register.findViewById(R.id.regbtn).performClick();
        LiveServer.await(() -> "您的移动设备不能再注册了哦".equals(shownMessage()));
    }

    @Test
    public void aForgottenPasswordIsReplacedAfterTheCodeSentToTheNoticePhone() {
        PwdNewActivity forgot = Robolectric.buildActivity(PwdNewActivity.class).setup().get();
        // The code goes to this account's phone, and a confirmed reset lands back on
        // LoginActivity.
        type(forgot, R.id.sname, "13800000002");
        type(forgot, R.id.newpwd, "newpass1");
        type(forgot, R.id.newrepeat, "newpass1");
        forgot.findViewById(R.id.newpbutton).performClick();
        IdentifyCodeActivity identify = next(forgot, IdentifyCodeActivity.class);
        confirmCode(identify, "13800000002");

        LoginActivity login = next(identify, LoginActivity.class);
        assertEquals(CryptoUtil.md5("newpass1"), live.account("13800000002").pwd);
    }

    @Test
    public void aLoggedInUserChangesThePasswordAndAWrongOldOneIsRefused() {
        // signIn leaves a saved session for the account; its old password is 123456, as the second
        // attempt shows.
        live.signIn("13800000001");
        Intent intent = new Intent().putExtra("name", "13800000001").putExtra("notphone", "13800000001");
        PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class, intent).setup().get();
        type(reset, R.id.oldpwd, "999999");
        type(reset, R.id.newpwd, "secret99");
        type(reset, R.id.newrepeat, "secret99");
        reset.findViewById(R.id.newpbutton).performClick();
        // A wrong old password comes back from the server on the screen's own resultDialog.
        LiveServer.await(() -> "原密码错误".equals(reset.resultDialog.getMessage()));

        type(reset, R.id.oldpwd, "123456");
        reset.findViewById(R.id.newpbutton).performClick();
        IdentifyCodeActivity identify = next(reset, IdentifyCodeActivity.class);
        confirmCode(identify, "13800000001");
        next(identify, MyAccountActivity.class);
        assertEquals(CryptoUtil.md5("secret99"), live.account("13800000001").pwd);
        // Index 1 of the saved row is the password hash, updated on the device along with the
        // server's.
        assertEquals(CryptoUtil.md5("secret99"), new AdDao(3, identify).queryUserLog(null)[1]);
    }

    @Test
    public void aSessionTakenOverElsewhereLeadsBackToLogin() {
        live.signIn("13800000001");
        // A new user key on the server makes the key saved on the device stale, as if the account
        // logged in elsewhere.
        live.account("13800000001").userkey = "another-device";
        Intent intent = new Intent().putExtra("name", "13800000001").putExtra("notphone", "13800000001");
        PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class, intent).setup().get();
        type(reset, R.id.oldpwd, "123456");
        type(reset, R.id.newpwd, "secret99");
        type(reset, R.id.newrepeat, "secret99");
        reset.findViewById(R.id.newpbutton).performClick();
        // resultDialog is still null until the answer arrives, hence the null check.
        LiveServer.await(() -> reset.resultDialog != null && reset.resultDialog.isShowing()
                && "该账号已在其他设备登录,点击重新登录".equals(reset.resultDialog.getMessage()));

        // Tapping the dialog's icon clears the saved login, opens LoginActivity and finishes this
        // screen.
        reset.resultDialog.findViewById(R.id.warnico).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertNull(new AdDao(3, reset).queryUserLog(null)[0]);
        assertTrue(reset.isFinishing());
    }
}
