/*
 * FileInputStream whose available() returns the fixed length it was built with, however much has
 * been read. ClientHandler uses that value as the number of body bytes to send for a Range
 * request.
 */
package com.synoren.activity.more;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class RangeFileInputStream extends FileInputStream {
    final HttpServer server;
    final long limit;

    RangeFileInputStream(HttpServer httpServer, File file, long length) throws FileNotFoundException {
        super(file);
        server = httpServer;
        limit = length;
    }

    public int available() {
        return (int) limit;
    }
}
