/*
 * Checks the instant-invite screen and the HTTP server behind it. The test reads the screen's QR
 * code and hotspot label and confirms that the hotspot switch is refused on this SDK. It then
 * builds an HttpServer on a free port from the activity's private routes map and sends plain
 * requests to it. The routes must redirect the root to the QR's APK URL and serve the app's
 * installed APK as whole, ranged and conditional replies. They must also give a browser hint to
 * WeChat's browser and return 403 for any other path.
 */
package com.synoren.activity.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.synoren.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import server.LiveServer;

/** Instant invite: the screen's QR code and routes, and its embedded server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MoreInviteTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Opens a connection to the local server without any proxy and without following redirects, so
     * that a 301 can be inspected. Headers come as name, value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private HttpURLConnection get(int port, String path, String... headers) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + port + path)
                .openConnection(Proxy.NO_PROXY);
        http.setInstanceFollowRedirects(false);
        for (int i = 0; i < headers.length; i += 2) {
            http.setRequestProperty(headers[i], headers[i + 1]);
        }
        return http;
    }

    /**
     * Reads the whole body and closes the stream. getInputStream throws on error statuses, so this
     * is only used on successful replies.
     */
    private static byte[] body(HttpURLConnection http) throws Exception {
        try (InputStream in = http.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void theScreenShowsTheDownloadAndItsServerServesTheAppsOwnApk() throws Exception {
        MoreInviteActivity invite = MoreTab.click(MoreTab.open(live), R.id.invite_line, MoreInviteActivity.class);
        // the QR code: the app's own APK under the invite code, on the hotspot's address
        String apkUrl = MoreTab.qr((ImageView) invite.findViewById(R.id.iv_invite_code));
        // The file name ends with the invite code 100001, which the hotspot name also ends with.
        assertTrue(apkUrl, apkUrl.endsWith("_100001.apk"));
        String apkPath = URI.create(apkUrl).getPath();
        assertEquals("第一步：连热点 AutoInvite_100001", ((TextView) invite.findViewById(R.id.tv_conn_ap)).getText().toString());
        // SDK 35's WifiManager has no hotspot switch, as on a newer phone
        invite.findViewById(R.id.yq_openinvite_btn).performClick();
        assertEquals("Sorry,本机不支持秒邀请。", ShadowToast.getTextOfLatestToast());

        // routes is private, so it is read by reflection. Port 0 lets the system pick a free port,
        // which is then read back from the socket.
        Map<?, ?> routes = ReflectionHelpers.getField(invite, "routes");
        HttpServer server = new HttpServer(0, routes);
        try {
            int port = server.serverSocket.getLocalPort();
            HttpURLConnection root = get(port, "/");
            assertEquals(301, root.getResponseCode());
            assertEquals(apkUrl, root.getHeaderField("Location"));

            // The served APK must match, byte for byte, the file at sourceDir, the app's own
            // package.
            byte[] apk = Files.readAllBytes(new File(invite.getApplicationInfo().sourceDir).toPath());
            HttpURLConnection whole = get(port, apkPath);
            assertEquals(200, whole.getResponseCode());
            assertArrayEquals(apk, body(whole));
            String etag = whole.getHeaderField("ETag");

            // The range 5-9 is inclusive, so the reply holds five bytes, matching copyOfRange(5,
            // 10), and Content-Range reports the full length.
            HttpURLConnection part = get(port, apkPath, "Range", "bytes=5-9");
            assertEquals(206, part.getResponseCode());
            assertEquals("bytes 5-9/" + apk.length, part.getHeaderField("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(apk, 5, 10), body(part));
            // Sending back the ETag from the full reply must give 304.
            assertEquals(304, get(port, apkPath, "If-None-Match", etag).getResponseCode());

            // A MicroMessenger user agent gets a page that tells the user to open the link in a
            // browser, instead of the file.
            HttpURLConnection wechat = get(port, apkPath, "User-Agent", "Mozilla/5.0 MicroMessenger/6.0");
            assertTrue(new String(body(wechat), "UTF-8").contains("用浏览器打开"));
            assertEquals(403, get(port, "/other.apk").getResponseCode());
        } finally {
            // Stopped in finally so a failing assertion does not leave the server running.
            server.stop();
        }
    }
}
