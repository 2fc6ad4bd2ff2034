/* Stand-in game server, part of StubServer: the launcher's server: base info, version manifests, game files, log posts. */
package com.solvomex.stubserver;

import com.sun.net.httpserver.HttpServer;

final class LauncherHandlers {
    private LauncherHandlers() {
    }

    static void register(HttpServer server) {
    }
}
