package server;

import static org.junit.Assert.assertEquals;

import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The notice phone's HttpClient2 calls (their hosts and forms) against the replacement server. */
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

    private static JSONObject login(String phone, String password) {
        return post("login", "account", CryptoUtil.encrypt(phone), "pwd", CryptoUtil.md5(password),
                "channel", CryptoUtil.encrypt("synoren"), "mac", CryptoUtil.encrypt("02:00:00:00:00:00"));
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

}
