/*
 * Plays a page load synchronously on the caller's thread: a test calls load after the app has
 * given a WebView a URL, and the WebViewClient's callbacks run inside that call.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synoren.util.JsObject;

import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web engine's part, which Robolectric's WebView lacks: loads the page a WebView was last given from the
 * replacement server, keeps it in the view's history and tells its WebViewClient what a browser would (the page
 * started and finished, or the error), then runs the page's getShare() against the app's "__a__" bridge when the app asks for it.
 */
public final class WebHost {

    /**
     * Matches __a__.share(n, 'a', 'b', 'c'): a number followed by three single-quoted strings that
     * hold no quote.
     */
    private static final Pattern SHARE = Pattern.compile("__a__\\.share\\((\\d+), '([^']*)', '([^']*)', '([^']*)'\\)");

    private WebHost() {
    }

    /** Loads the view's last URL; returns the page, or null after reporting the error to the client. */
    public static String load(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        WebViewClient client = shadow.getWebViewClient();
        String page;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // An HTTP status of 400 or more is reported like a failed connection, as ERROR_CONNECT
            // with "HTTP <code>", and leaves the history untouched.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.getMessage(), url);
            return null;
        }
        shadow.pushEntryToHistory(url);
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        Matcher share = SHARE.matcher(page);
        // The last URL is read again after the callbacks, so this matches only when the client's
        // onPageFinished has loaded javascript:getShare(). The page's first share call then goes
        // to the bridge: for example, __a__.share(2, 't', 'd', 'u') gives share(2, "t", "d", "u").
        if ("javascript:getShare()".equals(shadow.getLastLoadedUrl()) && share.find()) {
            ((JsObject) shadow.getJavascriptInterface("__a__")).share(Integer.parseInt(share.group(1)), share.group(2),
                    share.group(3), share.group(4));
        }
        return page;
    }
}
