/*
 * Drives the login by phone and SMS code from the launcher through the app's screens, with a
 * LiveServer rule answering its requests and recording sent codes, accounts and a request log.
 * start() marks the app as opened before, runs SplashActivity and builds the LoginActivity it
 * launches. The type, sendCode and logIn helpers fill fields, clear the loading dialog and click,
 * then poll with LiveServer.await until the screen reacts. Tests then check the started intents,
 * the row AdDao saved on the device and what the server holds for the account.
 */
package com.synoren.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.common.db.AdDao;
import com.common.util.ResultDialog;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.guide.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** Logging in with a phone number and an SMS code, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * JUnit makes a new test instance, and so a new LiveServer, for every test method.
     */
    @Rule
    public LiveServer live = new LiveServer();

    /** A later run with no saved account: the launcher leads to the login screen. */
    private LoginActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        // isFirstIn false takes the later-run path, and commit() writes synchronously so
        // SplashActivity sees it during its setup.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric only records the started intent, so the next screen is built by hand from it
        // with its extras intact.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, int id, String text) {
        View field = login.findViewById(id);
        // Focus is requested before setText so the text lands in a focused field, as typing would.
        field.requestFocus();
        ((android.widget.EditText) field).setText(text);
    }

    @Test
    public void aNewPhoneGetsACodeAndLogsInWithTheInviteCodeOfTheDownloadedApk() throws Exception {
        // a copy of the app downloaded from a friend's invite: named as the app names its own update,
        // with the friend's invite code in place of "upd"
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This first LoginActivity only serves to learn the file name the app gives its own
        // update.
        LoginActivity first = start();
        first.installUpdate();
        // The install intent's data ends in the update's file name, which is the template for the
        // invite download.
        String update = shadowOf(first).getNextStartedActivity().getData().getLastPathSegment();
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        // Worked: if the update is named app_upd.apk, the file made here is app_100001.apk, and
        // the next start() must read 100001 from it.
        new File(download, update.replace("upd", "100001")).createNewFile();
        LoginActivity login = start();
        assertEquals("100001", login.inviteCodeInput.getText().toString());

        type(login, R.id.et_Num, "13900000005");
        login.sendCodeButton.performClick();
        // The invite-code field shows once the server has answered that this phone is new.
        LiveServer.await(() -> login.inviteCodeLayout.getVisibility() == View.VISIBLE);
        // After 30 s the countdown still runs, so the label ends in 秒; 31 s more, 61 in all, pass
        // its end and restore the send label.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(login.sendCodeButton.getText().toString().endsWith("秒"));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("点击发送", login.sendCodeButton.getText().toString());

        // The server keeps the last code it sent to each phone, so the real code is typed.
        type(login, R.id.sentmsg, live.server.lastCode("13900000005"));
        login.findViewById(R.id.btn_Login).performClick();
        LiveServer.await(() -> login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainFragementActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("toTech"));
        // The saved row holds the phone at index 0 and at index 3 the user key the server issued.
        String[] saved = new AdDao(3, login).queryUserLog(null);
        assertEquals("13900000005", saved[0]);
        assertEquals(live.account("13900000005").userkey, saved[3]);
        // The invite code read from the downloaded file reaches the server as the new account's
        // inviter.
        assertEquals("100001", live.account("13900000005").inviter);
    }

    /** Sends a code to the phone typed and waits for the screen's answer to show. */
    private static String sendCode(LoginActivity login, String phone) {
        type(login, R.id.et_Num, phone);
        // The await below treats a showing dialog as the answer, so a dialog left from the last
        // step must be closed first or the wait would end at once.
        login.loadingDialog.dismiss();
        login.sendCodeButton.performClick();
        // Either the refusal dialog shows or message 1 is queued on the handler, which this helper
        // takes as a successful send.
        LiveServer.await(() -> login.loadingDialog.isShowing() || login.handler.hasMessages(1));
        return login.loadingDialog.isShowing() ? login.loadingDialog.getMessage() : "sent";
    }

    private static String logIn(LoginActivity login, String code, String invite) {
        type(login, R.id.sentmsg, code);
        type(login, R.id.loginInvitCode, invite);
        login.loadingDialog.dismiss();
        login.findViewById(R.id.btn_Login).performClick();
        // Finishing means the login went through; a showing dialog carries the refusal.
        LiveServer.await(() -> login.loadingDialog.isShowing() || login.isFinishing());
        return login.loadingDialog.isShowing() ? login.loadingDialog.getMessage() : "logged in";
    }

    @Test
    public void theServersRefusalsShowAndNothingIsSaved() {
        LoginActivity login = start();
        // With no phone typed the refusal comes from the device alone, and no login request
        // reaches the server.
        login.sendCodeButton.performClick();
        assertEquals("手机号不能为空", login.loadingDialog.getMessage());
        assertTrue(live.server.log().stream().noneMatch(l -> l.contains("act=login")));

        assertEquals("该账户信息异常，请到官网进行申诉!www.vendor.example", sendCode(login, "13800000009"));
        assertEquals("sent", sendCode(login, "13900000007"));
        String code = live.server.lastCode("13900000007");
        // The wrong code always differs from the real one: 000000 normally, 111111 if the server
        // happened to send 000000.
        assertEquals("登录失败,用户名或者验证码错误", logIn(login, code.equals("000000") ? "111111" : "000000", ""));
        assertEquals("您填写的邀请码无效", logIn(login, code, "999999"));
        // Idling 61 s ends the earlier countdown so the button sends again, and the server then
        // refuses the repeat as too frequent.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码过于频繁,请稍后重试", sendCode(login, "13900000007"));
        // After all these refusals nothing is saved on the device and the server has no account
        // for the phone.
        assertNull(new AdDao(3, login).queryUserLog(null)[0]);
        assertNull(live.account("13900000007"));
    }

    /** An SMS as the radio hands it over: a GSM SMS-DELIVER PDU with a UCS-2 body. */
    static byte[] smsPdu(String from, String body) {
        // Octets follow SMS-DELIVER order: service-centre length, first octet, sender length in
        // digits, type of address, swapped sender digits, protocol id, coding scheme, seven
        // timestamp octets, body length, body.
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81);
        // An odd-length number is padded with F so the digits pair up; 10690000 has eight digits
        // and needs none.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is stored with its digits swapped: "10" becomes 0x01 and "69" becomes
            // 0x96.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0); // protocol
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[] {0x62, 0x21, 0x51, 0x01, 0x00, 0x00, 0x00}, 0, 7);
        byte[] text = body.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        // For UCS-2 the length counts bytes, two per character, and write keeps only the low 8
        // bits of it.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    @Test
    public void theCodeSmsFillsTheCodeField() {
        LoginActivity login = start();
        // the code SMS is signed with the app's name, as its download notification names it
        login.downloadUpdate("http://update.example/app_upd.apk");
        // The ticker reads 正在下载 followed by the app's name, so dropping that prefix leaves the
        // name the SMS is signed with.
        String app = login.notification.tickerText.toString().substring("正在下载".length());
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {smsPdu("10690000", "【" + app + "】您的验证码是：482913，十分钟内有效。")});
        // An ordered broadcast, as the system sends a received SMS; idling the looper lets the
        // receiver fill the code field.
        login.sendOrderedBroadcast(sms, null);
        ShadowLooper.idleMainLooper();
        assertEquals("482913", login.codeInput.getText().toString());
    }
}
