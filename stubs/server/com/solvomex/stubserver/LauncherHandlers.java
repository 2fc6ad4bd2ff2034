/* Stand-in game server, part of StubServer: the launcher's server: base info, version manifests, game files, log posts. */
package com.solvomex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The game lives in stubs/server/game: every file there but version/ is in the version manifest
 * ({path: {ver: crc32 hex, size}}), and so is each entry of a zip (entry "name_ver.ext" stands for "dir/name.ext").
 * A file is served as "dir/name_ver.ext". The same files stand for every resource version from 1 on;
 * the base info's check_package is the manifest's crc32. Log and user-action posts are kept in memory.
 */
public final class LauncherHandlers {
    public static final String GAME_URL = StubServer.BASE + "/launcher/game";
    static final Path GAME_DIR = Paths.get("stubs/server/game");

    /** Base info: the resource version, is_show, its errorno, and whether it answers at all (tests change them). */
    public static volatile int resVerCode = 1;
    public static volatile int isShow = 1;
    public static volatile int errorno = 0;
    public static volatile boolean baseInfoDown = false;
    /** Whether version/preloadFiles is served empty. */
    public static volatile boolean noPreloadFiles = false;
    /** Manifest paths whose files are served damaged. */
    public static final Set<String> damaged = ConcurrentHashMap.newKeySet();
    /** Requests for each served file name, the log posts and the user-action posts, in order. */
    public static final Map<String, Integer> fileRequests = new ConcurrentHashMap<>();
    public static final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> actions = new CopyOnWriteArrayList<>();

    private static final Map<String, byte[]> files = new TreeMap<>();
    private static final Map<String, String> servedNames = new TreeMap<>();
    private static String manifest;

    private LauncherHandlers() {
    }

    static void register(HttpServer server) {
        load();
        server.createContext("/launcher/baseInfo", LauncherHandlers::baseInfo);
        server.createContext("/launcher/game/", LauncherHandlers::game);
        server.createContext("/launcher/log", ex -> keep(ex, logs));
        server.createContext("/launcher/action", ex -> keep(ex, actions));
    }

    /** Puts the switches back and forgets the posts and requests. */
    public static void reset() {
        resVerCode = 1;
        isShow = 1;
        errorno = 0;
        baseInfoDown = false;
        noPreloadFiles = false;
        damaged.clear();
        fileRequests.clear();
        logs.clear();
        actions.clear();
    }

    public static String manifestCrc() {
        return crc(manifest.getBytes(StandardCharsets.UTF_8));
    }

    /** The served ("dir/name_ver.ext") name of a manifest path. */
    public static String servedName(String path) {
        return servedNames.get(path);
    }

    private static synchronized void load() {
        if (manifest != null) {
            return;
        }
        try (Stream<Path> walk = Files.walk(GAME_DIR)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                String path = GAME_DIR.relativize(p).toString().replace('\\', '/');
                if (path.startsWith("version/")) {
                    continue;
                }
                byte[] data = Files.readAllBytes(p);
                files.put(path, data);
                if (path.endsWith(".zip")) {
                    String dir = path.substring(0, path.lastIndexOf('/') + 1);
                    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                            String leaf = e.getName();
                            files.put(dir + leaf.substring(0, leaf.indexOf('_')) + leaf.substring(leaf.indexOf('.')), zip.readAllBytes());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JSONObject json = new JSONObject(new TreeMap<>());
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String ver = crc(f.getValue());
            JSONObject entry = new JSONObject();
            entry.put("ver", ver);
            entry.put("size", f.getValue().length);
            json.put(f.getKey(), entry);
            String path = f.getKey();
            int dot = path.lastIndexOf('.');
            servedNames.put(path, path.substring(0, dot) + "_" + ver + path.substring(dot));
        }
        manifest = JSON.toJSONString(json);
    }

    private static String crc(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return Long.toHexString(crc32.getValue());
    }

    private static void baseInfo(HttpExchange ex) throws IOException {
        if (baseInfoDown) {
            StubServer.send(ex, 503, "text/plain", new byte[0]);
            return;
        }
        JSONObject data = new JSONObject();
        data.put("gameUrl", GAME_URL);
        data.put("logUrl", StubServer.BASE + "/launcher/log");
        data.put("loading_url", StubServer.BASE + "/launcher/action");
        data.put("check_package", manifestCrc());
        data.put("resVerCode", resVerCode);
        data.put("is_show", isShow);
        JSONObject body = new JSONObject();
        body.put("errorno", errorno);
        body.put("data", data);
        StubServer.send(ex, 200, "application/json", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void game(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/launcher/game/".length());
        byte[] data = null;
        if (name.equals("version/preloadFiles")) {
            data = noPreloadFiles ? new byte[0] : Files.readAllBytes(GAME_DIR.resolve(name));
        } else if (name.matches("version/[1-9][0-9]*\\.json")) {
            data = manifest.getBytes(StandardCharsets.UTF_8);
        } else {
            for (Map.Entry<String, String> served : servedNames.entrySet()) {
                if (served.getValue().equals(name)) {
                    fileRequests.merge(name, 1, Integer::sum);
                    data = files.get(served.getKey());
                    if (damaged.contains(served.getKey())) {
                        data = (new String(data, StandardCharsets.ISO_8859_1) + "#").getBytes(StandardCharsets.ISO_8859_1);
                    }
                }
            }
        }
        if (data == null) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
        } else {
            StubServer.send(ex, 200, "application/octet-stream", data);
        }
    }

    private static void keep(HttpExchange ex, List<JSONObject> into) throws IOException {
        into.add(JSON.parseObject(new String(StubServer.body(ex), StandardCharsets.UTF_8)));
        StubServer.sendText(ex, "ok");
    }
}
