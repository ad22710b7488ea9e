/*
 * A small HTTP file server. The constructor binds a ServerSocket on the given port and starts a
 * daemon thread running ConnectionAcceptor, which gives each connection to ClientHandler. The
 * routes map is the shared state: ClientHandler rejects unknown URIs with 403, and serve turns the
 * mapped value into a Response. A String becomes an HTML body or a "redirect:" target; a File
 * becomes a full, partial or not-modified download. stop closes the socket and waits for the
 * listener thread to end.
 */
package com.synoren.activity.more;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

public class HttpServer {

    /**
     * Chunk size ClientHandler uses when copying a response body to the socket.
     */
    static int bufferSize = 16384;
    final ServerSocket serverSocket;
    /**
     * Raw Map keyed by request URI. serve handles only String and File values and returns null for
     * anything else.
     */
    Map routes;
    private int port;
    protected static PrintStream logStream = System.out;

    /**
     * Shared formatter for the Date header. It is pinned to GMT so that the literal 'GMT' suffix
     * is true.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    private Thread listenerThread;

    public HttpServer(int port, Map routes) throws IOException {
        this.port = port;
        this.routes = routes;
        serverSocket = new ServerSocket(this.port);
        listenerThread = new Thread(new ConnectionAcceptor(this));
        listenerThread.setDaemon(true);
        listenerThread.start();
    }


    /**
     * Looks up uri in the routes passed in (ClientHandler passes server.routes) and builds the
     * matching Response. A null result means the value was missing or of another type.
     */
    public Response serve(String uri, Properties header, Map routes) {
        Response response = null;
        Object value = routes.get(uri);
        if (value instanceof String) {
            String redirectUri = (String) value;
            if (redirectUri != null) {
                response = new Response(this, "200 OK", "text/html", (String) value);
                // A value such as "redirect:/a.html" becomes a 301 with Location "/a.html". The
                // body still carries the full string as text/html, because the Response was built
                // before the prefix check.
                if (redirectUri.startsWith("redirect:")) {
                    String url = redirectUri.substring("redirect:".length());
                    response.status = "301 Moved Permanently";
                    response.addHeader("Location", url);
                }
            }
        } else if (value instanceof File) {
            String userAgent = (String) header.get("user-agent");
            // When the user agent contains the checked marker, a fixed HTML page is sent instead
            // of the file. The page shows a full-screen tip asking the user to open it in a
            // browser.
            if (!TextUtils.isEmpty(userAgent) && userAgent.contains("MicroMessenger")) {
                String content = "<!DOCTYPE html>";
                content += "<html>";
                content += "    <head>";
                content += "        <meta charset=\"utf-8\">";
                content += "        <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\"/>";
                content += "        <title>传输文件</title>";
                content += "        <meta name=\"description\" content=\"\">";
                content += "        <style>";
                content += "            html,body{100%;margin: 0;padding: 0;font-family: Microsoft YaHei;}";
                content += "\t\t\t#weixin-tip{ position: fixed; left:0; top:0; background: rgba(0,0,0,0.7); filter:alpha(opacity=80); width: 100%; height:100%; z-index: 100;} ";
                content += "\t\t\t.box{text-align: center; margin-top: 10%; padding:0 5%; position: relative;color:#fff;font-size:16px;}";
                content += "        </style>";
                content += "    </head>";
                content += "    <body>";
                content += "\t\t<div id=\"weixin-tip\"><div class=\"box\">请点击右上角的菜单，用浏览器打开页面</div></div>";
                content += "    </body>";
                content += "</html>";
                response = new Response(this, "200 OK", "text/html", content);
            } else {
                File file = (File) value;
                try {
                    // The ETag is the hex hash of the path, modification time and length joined
                    // together, so it changes when the file is replaced or resized. It is compared
                    // with If-None-Match and sent with full and partial responses.
                    String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + "" + file.length()).hashCode());
                    long startFrom = 0;
                    long endAt = -1;
                    String range = header.getProperty("range");
                    if (range != null) {
                        // Only "bytes=start-end" with both numbers sets the whole range. For
                        // "bytes=100-", startFrom is assigned before the failing parse of the
                        // empty end, so it keeps 100 while endAt stays -1. A leading "-" (minus ==
                        // 0) leaves both values at their defaults.
                        if (range.startsWith("bytes=")) {
                            range = range.substring("bytes=".length());
                            int minus = range.indexOf('-');
                            try {
                                if (minus > 0) {
                                    startFrom = Long.parseLong(range.substring(0, minus));
                                    endAt = Long.parseLong(range.substring(minus + 1));
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                    long fileLen = file.length();
                    // Any Range header takes this branch, even a malformed one, because startFrom
                    // defaults to 0. On a 1000-byte file, "bytes=200-499" gives newLen 300 and
                    // Content-Range "bytes 200-499/1000".
                    if (range != null && startFrom >= 0) {
                        // A start at or past the end of the file gets a 416 with an empty body.
                        if (startFrom >= fileLen) {
                            response = new Response(this, "416 Requested Range Not Satisfiable", "text/plain", "");
                            response.addHeader("Content-Range", "bytes 0-0/" + fileLen);
                            response.addHeader("ETag", etag);
                        } else {
                            // An open end (endAt of -1) runs to the last byte, so "bytes=100-" on
                            // a 1000-byte file serves bytes 100 to 999, which is 900 bytes.
                            if (endAt < 0) {
                                endAt = fileLen - 1;
                            }
                            long newLen = endAt - startFrom + 1;
                            // An end before the start would give a negative length; it is clamped
                            // to 0 so no body bytes are sent.
                            if (newLen < 0) {
                                newLen = 0;
                            }
                            // skip positions the stream at the range start. The stream's fixed
                            // available() value of newLen bounds how many bytes ClientHandler
                            // copies.
                            FileInputStream inputStream = new RangeFileInputStream(this, file, newLen);
                            inputStream.skip(startFrom);
                            response = new Response(this, "206 Partial Content", "application/octet-stream", inputStream);
                            response.addHeader("Content-Length", "" + newLen);
                            response.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                            response.addHeader("ETag", etag);
                        }
                    } else {
                        // Without a Range header, a matching If-None-Match returns 304 with an
                        // empty body; otherwise the whole file is streamed.
                        if (etag.equals(header.getProperty("if-none-match")))
                            response = new Response(this, "304 Not Modified", "application/octet-stream", "");
                        else {
                            response = new Response(this, "200 OK", "application/octet-stream", new FileInputStream(file));
                            response.addHeader("Content-Length", "" + fileLen);
                            response.addHeader("ETag", etag);
                        }
                    }
                } catch (IOException ioe) {
                    response = new Response(this, "403 Forbidden", "text/plain", "FORBIDDEN: Reading file failed.");
                }
                // If opening or skipping the file fails, the result is 403. Accept-Ranges is added
                // to every file response, including that 403.
                response.addHeader("Accept-Ranges", "bytes");
            }
        }

        return response;
    }


    /**
     * Closing the socket makes accept in ConnectionAcceptor throw, ending its loop so that join
     * can return. Handler threads already running are not waited for. Errors and interruption
     * while stopping are ignored.
     */
    public void stop() {
        try {
            serverSocket.close();
            listenerThread.join();
        } catch (IOException ioe) {
        } catch (InterruptedException e) {
        }
    }


}
