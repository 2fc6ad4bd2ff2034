/* Stand-in game server, part of StubServer: the ew gateway (protocol codes). */
package com.solvomex.stubserver;

import com.sun.net.httpserver.HttpServer;

final class EwGatewayHandlers {
    private EwGatewayHandlers() {
    }

    static void register(HttpServer server) {
    }
}
