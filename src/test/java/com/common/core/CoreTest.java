package com.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.LiveServer;

/** LoginActivity's two Core calls against the replacement server: send a code, log in with it. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Rule
    public LiveServer live = new LiveServer();

    private final Context context = RuntimeEnvironment.getApplication();

    private JSONObject sendCode(String phone) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("account", phone);
        data.put("type", "3");
        LiveServer.CoreReply reply = new LiveServer.CoreReply();
        Core.login(context, phone, data, reply);
        return reply.get();
    }

    private JSONObject logIn(String phone, String code, String invite) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("account", phone);
        data.put("code", code);
        data.put("versionCode", "1.0.0");
        data.put("channel", "synoren");
        if (invite != null) {
            data.put("invic", invite);
        }
        LiveServer.CoreReply reply = new LiveServer.CoreReply();
        Core.reg(context, phone, data, reply);
        return reply.get();
    }

    @Test
    public void sendsACodeAndLogsInANewUserWithIt() throws Exception {
        assertEquals("3", sendCode("13912345678").getString("msg"));
        String code = live.server.lastCode("13912345678");

        JSONObject reply = logIn("13912345678", code, "100001");
        assertEquals("3", reply.getString("msg"));
        assertEquals(32, reply.getString("pwd").length());
        assertTrue(reply.getString("userKey").length() > 0);
        assertTrue(reply.getString("ivcode").matches("\\d{6}"));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneStillWorks() throws Exception {
        sendCode("13800000001");
        String code = live.server.lastCode("13800000001");
        String wrong = code.equals("000000") ? "111111" : "000000";

        assertEquals("-2", logIn("13800000001", wrong, null).getString("msg"));
        JSONObject reply = logIn("13800000001", code, null);
        assertEquals("2", reply.getString("msg"));
        assertEquals("100001", reply.getString("ivcode"));
        assertEquals("-1", logIn("13800000001", code, null).getString("msg"));
    }

    @Test
    public void refusesASecondCodeTooSoonABadNumberAndABlockedAccount() throws Exception {
        sendCode("13912340000");
        assertEquals("7", sendCode("13912340000").getString("msg"));
        assertEquals("14", sendCode("1391234").getString("msg"));
        assertEquals("-20", sendCode("13800000009").getString("msg"));
    }

    @Test
    public void anUnknownInviteCodeKeepsTheNewUserOut() throws Exception {
        sendCode("13912349999");
        String code = live.server.lastCode("13912349999");

        assertEquals("-3", logIn("13912349999", code, "999999").getString("msg"));
        assertEquals("3", logIn("13912349999", code, null).getString("msg"));
    }
}
