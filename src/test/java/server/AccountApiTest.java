package server;

import static org.junit.Assert.assertEquals;

import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The account screens' HttpClient2 calls (their hosts and forms) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static JSONObject post(String act, String... pairs) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        LiveServer.Reply reply = new LiveServer.Reply();
        HttpClient2.post("http://service.app.example/api?act=" + act, true, params, reply);
        return reply.get();
    }

    private static JSONObject get(String act, String phone, JSONObject session) throws Exception {
        LiveServer.Reply reply = new LiveServer.Reply();
        HttpClient2.get("http://service.app.example/api?act=" + act + "&account=" + CryptoUtil.encrypt(phone)
                + "&pwd=" + session.getString("pwd") + "&type=3&userkey=" + session.getString("userKey"), true, reply);
        return reply.get();
    }

    private static JSONObject login(String phone, String password) {
        return post("login", "account", CryptoUtil.encrypt(phone), "pwd", CryptoUtil.md5(password),
                "channel", CryptoUtil.encrypt("synoren"), "mac", CryptoUtil.encrypt("02:00:00:00:00:00"));
    }

    @Test
    public void registersWithAPasswordThenLogsIn() throws Exception {
        String account = CryptoUtil.encrypt("13700000001");
        assertEquals("-100", post("reg", "account", account, "pwd", CryptoUtil.md5("secret1"),
                "mac", CryptoUtil.encrypt("02:00:00:00:00:01"), "type", "3").getString("msg"));
        assertEquals("2", post("reg", "account", account, "pwd", CryptoUtil.md5("secret1"),
                "mac", CryptoUtil.encrypt("02:00:00:00:00:00"), "type", "3",
                "invic", CryptoUtil.encrypt("100001")).getString("msg"));
        String code = CryptoUtil.encrypt(live.server.lastCode("13700000001"));
        assertEquals("2", post("reg", "account", account, "code", code, "type", "4",
                "channel", CryptoUtil.encrypt("synoren")).getString("msg"));

        assertEquals("1", post("reg", "account", account, "pwd", CryptoUtil.md5("x"), "type", "3").getString("msg"));
        assertEquals("-2", login("13700000001", "wrong1").getString("msg"));
        assertEquals("2", login("13700000001", "secret1").getString("msg"));
    }

    @Test
    public void resetsAForgottenPasswordWithTheCodeSentToTheNoticePhone() throws Exception {
        String account = CryptoUtil.encrypt("13800000002");
        JSONObject sent = post("res", "account", account, "newPwd", CryptoUtil.md5("newpass"),
                "oldPwd", CryptoUtil.md5("-100000"), "type", "1", "isLogin", "0");
        assertEquals("2", sent.getString("msg"));
        assertEquals("13800000002", CryptoUtil.decrypt(sent.getString("notphone")));
        assertEquals("-1", post("res", "account", account, "pwd", CryptoUtil.md5("newpass"), "type", "1")
                .getString("msg"));

        String code = CryptoUtil.encrypt(live.server.lastCode("13800000002"));
        assertEquals("2", post("res", "account", account, "code", code, "type", "2").getString("msg"));
        assertEquals("-2", login("13800000002", "123456").getString("msg"));
        assertEquals("2", login("13800000002", "newpass").getString("msg"));
    }

    @Test
    public void changesTheNoticePhoneOnlyForTheCurrentSession() throws Exception {
        JSONObject old = login("13800000003", "123456");
        JSONObject session = login("13800000003", "123456");
        String account = CryptoUtil.encrypt("13800000003");
        assertEquals("-10", post("upnphone", "account", account, "pwd", old.getString("pwd"),
                "userkey", old.getString("userKey"), "notPhone", CryptoUtil.encrypt("13600000003"), "type", "5")
                .getString("msg"));

        assertEquals("2", post("upnphone", "account", account, "pwd", session.getString("pwd"),
                "userkey", session.getString("userKey"), "notPhone", CryptoUtil.encrypt("13600000003"), "type", "5")
                .getString("msg"));
        String code = CryptoUtil.encrypt(live.server.lastCode("13600000003"));
        assertEquals("2", post("upnphone", "account", account, "code", code, "pwd", session.getString("pwd"),
                "userkey", session.getString("userKey"), "type", "6").getString("msg"));
        // A reset code now goes to the new notice phone, which had one a moment ago: too soon.
        assertEquals("-1", post("res", "account", account, "newPwd", CryptoUtil.md5("abcdef"), "type", "1")
                .getString("msg"));
    }

    @Test
    public void countsInvitedFriendsAndTheirRewards() throws Exception {
        JSONObject session = login("13800000001", "123456");

        JSONObject totals = get("invdt", "13800000001", session);
        assertEquals(2, totals.get("msg"));
        assertEquals(Integer.valueOf(2), totals.get("inCount"));
        assertEquals("15", totals.get("inMoney"));
        assertEquals(20, totals.get("invit90"));

        JSONArray friends = get("inv", "13800000001", session).getJSONArray("data");
        assertEquals("13800000002", CryptoUtil.decrypt(friends.getJSONObject(0).getString("account")));
        assertEquals(35, friends.getJSONObject(0).get("active_days"));
        assertEquals(15, friends.getJSONObject(0).get("act_num"));
        assertEquals(0, friends.getJSONObject(1).get("act_num"));

        login("13800000001", "123456");
        assertEquals(-10, get("invdt", "13800000001", session).get("msg"));
    }
}
