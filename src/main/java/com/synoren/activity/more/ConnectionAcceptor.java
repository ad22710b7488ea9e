/*
 * Accepts connections forever, handing each to a new ClientHandler that starts its own thread. The
 * loop ends only when accept throws, as it does once stop closes the socket.
 */
package com.synoren.activity.more;

import java.io.IOException;

class ConnectionAcceptor implements Runnable {
    final HttpServer server;

    ConnectionAcceptor(HttpServer httpServer) {
        server = httpServer;
    }

    public void run() {
        try {
            while (true)
                new ClientHandler(server, server.serverSocket.accept());
        } catch (IOException ioe) {
        }
    }

}
