/*
 * Mutable holder for a reply, built by HttpServer.serve and written by ClientHandler: the status
 * text, MIME type, body stream and extra headers. The String constructor encodes the text as
 * UTF-8, so the body length is its byte count, not its character count.
 */
package com.synoren.activity.more;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class Response {
	final HttpServer server;
    public String status;

    public String mimeType;

    public InputStream data;

    public Properties headers;

    public Response(HttpServer httpServer, String _status, String _mimeType, InputStream _data) {
    	server = httpServer;
        headers = new Properties();
        status = _status;
        mimeType = _mimeType;
        data = _data;
    }

    public Response(HttpServer httpServer, String _status, String _mimeType, String _txt) {
    	server = httpServer;
        headers = new Properties();
        status = _status;
        mimeType = _mimeType;
        try {
            data = new ByteArrayInputStream(_txt.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException uee) {
        }
    }

    /**
     * Headers are kept in a Properties table. Adding the same name twice keeps only the last
     * value, and headers are not written in the order they were added.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

}
