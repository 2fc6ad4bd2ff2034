/* Stand-in game server, part of StubServer: the super SDK API. */
package com.solvomex.stubserver;

import com.sun.net.httpserver.HttpServer;

final class SuperApiHandlers {
    private SuperApiHandlers() {
    }

    static void register(HttpServer server) {
    }
}
