/*
 * Serves one accepted connection on its own daemon thread. run reads the request head into a
 * buffer until a blank line ends the headers, and parseRequest pulls out the method, the URI and
 * the header names in lower case. The URI is then checked against the server's route map,
 * HttpServer.serve builds a Response, and sendResponse2 writes it out. sendError writes a
 * plain-text reply and then throws InterruptedException, which unwinds parseRequest and run so no
 * further reply is attempted; run catches it and ends. The output stream is closed after a reply
 * is written, so the connection ends there.
 */
package com.synoren.activity.more;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

class ClientHandler implements Runnable {
    final HttpServer server;
    private Socket socket;

    /**
     * The handling thread starts inside the constructor, so the object is live as soon as it is
     * built. Marking it a daemon lets the JVM exit without waiting on open connections.
     */
    public ClientHandler(HttpServer httpServer, Socket socket) {
        server = httpServer;
        this.socket = socket;
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Scans the first rlen bytes for the CRLF CRLF sequence that ends an HTTP head and returns the
     * index just past it, or 0 when it is not there yet. For "GET / HTTP/1.0\r\n\r\n" (18 bytes)
     * the match starts at 14, so 18 is returned. The bound splitbyte + 3 < rlen keeps the
     * four-byte look-ahead inside the bytes read.
     */
    private int findHeaderEnd(final byte[] buf, int rlen) {
        int splitbyte = 0;
        while (splitbyte + 3 < rlen) {
            if (buf[splitbyte] == '\r' && buf[splitbyte + 1] == '\n' && buf[splitbyte + 2] == '\r' && buf[splitbyte + 3] == '\n')
                return splitbyte + 4;
            splitbyte++;
        }
        return 0;
    }

    /**
     * Splits the request line on whitespace: the first token becomes pre's method and the second
     * its uri. Header lines are read only when the request line has a third token, and reading
     * stops at the first blank line. Header names are trimmed and lower-cased, which is why
     * HttpServer.serve looks up "range" and "user-agent" in lower case. Lines without a colon are
     * dropped.
     */
    private void parseRequest(BufferedReader reader, Properties pre, Properties parms, Properties header) throws InterruptedException {
        try {
            String inLine = reader.readLine();
            if (inLine != null) {
                StringTokenizer tokenizer = new StringTokenizer(inLine);
                // A blank request line fails here. Because sendError throws, nextToken below is
                // never reached without a token.
                if (!tokenizer.hasMoreTokens())
                    sendError("400 Bad Request", "BAD REQUEST: Syntax error. Usage: GET /example/file.html");

                pre.put("method", tokenizer.nextToken());
                if (!tokenizer.hasMoreTokens())
                    sendError("400 Bad Request", "BAD REQUEST: Missing URI. Usage: GET /example/file.html");

                String uri = tokenizer.nextToken();
                if (tokenizer.hasMoreTokens()) {
                    String line = reader.readLine();
                    while (line != null && line.trim().length() > 0) {
                        int p = line.indexOf(':');
                        if (p >= 0)
                            header.put(line.substring(0, p).trim().toLowerCase(), line.substring(p + 1).trim());
                        line = reader.readLine();
                    }
                }
                pre.put("uri", uri);
            }
        } catch (IOException ioe) {
            sendError("500 Internal Server Error", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
        }
    }

    /**
     * Always ends by throwing InterruptedException so that callers stop processing; run treats
     * this as the normal exit after an error reply.
     */
    private void sendError(String status, String msg) throws InterruptedException {
        sendResponse2(status, "text/plain", null, new ByteArrayInputStream(msg.getBytes()));
        throw new InterruptedException();
    }

    /**
     * Writes an HTTP/1.0 status line, then Content-Type when mime is given, then a Date header
     * unless the caller supplied one. Every header in the Properties follows, then a blank line
     * and the body. The head goes through a PrintWriter that is flushed before the body is copied
     * straight to the raw stream, so the two never interleave.
     */
    private void sendResponse2(String status, String mime, Properties header, InputStream data) {
        try {
            // A null status raises an Error rather than an IOException, so the catch below does
            // not handle it.
            if (status == null) {
                throw new Error("sendResponse(): Status can't be null.");
            }
            OutputStream out = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(out);
            pw.print("HTTP/1.0 " + status + " \r\n");

            if (mime != null) {
                pw.print("Content-Type: " + mime + "\r\n");
            }

            if (header == null || header.getProperty("Date") == null) {
                pw.print("Date: " + HttpServer.dateFormat.format(new Date()) + "\r\n");
            }

            if (header != null) {
                Enumeration e = header.keys();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    String value = header.getProperty(key);
                    pw.print(key + ": " + value + "\r\n");
                }
            }

            pw.print("\r\n");
            pw.flush();

            if (data != null) {
                int pending = data.available(); // RangeFileInputStream reports the range length here
                byte[] buff = new byte[HttpServer.bufferSize];
                // The body length comes from available(), not from end of stream. The loop copies
                // at most pending bytes in chunks of HttpServer.bufferSize and stops early if read
                // returns 0 or -1. For a 40000-byte body with the 16384 buffer, the reads are
                // 16384, 16384 and 7232.
                while (pending > 0) {
                    int read = data.read(buff, 0, ((pending > HttpServer.bufferSize) ? HttpServer.bufferSize : pending));
                    if (read <= 0) {
                        break;
                    }
                    out.write(buff, 0, read);
                    pending -= read;
                }
            }
            // Closing the socket's output stream ends the connection after this one reply. The
            // data stream is closed as well, so a file handle is released.
            out.flush();
            out.close();
            if (data != null) {
                data.close();
            }
        } catch (IOException ioe) {
            // Couldn't write? No can do.
            try {
                // On a write failure the socket is closed, any error from closing is swallowed,
                // and the caller is not told.
                socket.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Reads up to 8192 bytes of request head, parses it and logs the method and uri. Any uri that
     * is not a key of server.routes is answered with 403, so only mapped paths are served.
     */
    public void run() {
        try {
            InputStream inputStream = socket.getInputStream();
            if (inputStream != null) {
                int bufsize = 8192;
                byte[] buf = new byte[bufsize];
                int rlen = inputStream.read(buf, 0, bufsize);
                int splitbyte = 0;
                // Each read appends after the bytes already read, and splitbyte holds the running
                // total. The loop stops once the header terminator appears or the peer stops
                // sending. parseRequest reads nothing past the blank line.
                while (rlen > 0) {
                    splitbyte += rlen;
                    int headerEnd = findHeaderEnd(buf, splitbyte);
                    if (headerEnd > 0) {
                        break;
                    }
                    rlen = inputStream.read(buf, splitbyte, bufsize - splitbyte);
                }

                ByteArrayInputStream hbis = new ByteArrayInputStream(buf, 0, splitbyte);
                BufferedReader reader = new BufferedReader(new InputStreamReader(hbis));
                Properties pre = new Properties();
                Properties parms = new Properties();
                Properties header = new Properties();
                parseRequest(reader, pre, parms, header);

                String method = pre.getProperty("method");
                String uri = pre.getProperty("uri");
                HttpServer.logStream.println(method + " '" + uri + "' ");
                if (!server.routes.containsKey(uri)) {
                    HttpServer.logStream.println("Forbidden");
                    sendError("403 Forbidden", "Forbidden!");
                } else {
                    Response response = server.serve(uri, header, server.routes);
                    // A route whose value is neither a String nor a File makes serve return null,
                    // which is answered with 500 here.
                    if (response == null) {
                        sendError("500 Internal Server Error", "SERVER INTERNAL ERROR: Serve() returned a null response.");
                    } else {
                        sendResponse2(response.status, response.mimeType, response.headers, response.data);
                    }
                }
                inputStream.close();
            }
        } catch (IOException ioe) {
            // An IOException reaches this catch before any reply has been sent, so a 500 is
            // attempted. The InterruptedException that sendError then throws is swallowed by the
            // inner catch.
            try {
                sendError("500 Internal Server Error", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (Throwable t) {
            }
        } catch (InterruptedException ie) {
            // Thrown by sendError, ignore and exit the thread.
        }
    }

}
