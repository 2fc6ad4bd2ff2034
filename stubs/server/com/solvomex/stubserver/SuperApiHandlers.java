/* Stand-in game server, part of StubServer: the super SDK API. */
package com.solvomex.stubserver;

import com.lorneren.api.ErrorCodes;
import com.lorneren.util.AesUtils;
import com.lorneren.util.SignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The three domain groups (init, login, pay); the decrypted query's "action" names the call. The app,
 * its init settings and products come from super-sdk.json; devices, accounts and orders are kept in
 * memory. Init and activation are encrypted under SignUtils.decodeKey(signKey), the rest under signKey.
 */
public final class SuperApiHandlers {
    private static final Map<String, String> GROUPS = Map.of("activate", "init", "init", "init", "login", "login",
            "collect", "login", "share", "login", "products", "pay", "order", "pay");
    private static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> ACTIVATIONS = new HashMap<>();
    private static final Map<String, Map<String, String>> ACCOUNTS = new HashMap<>();
    private static final Map<String, String> OPEN_IDS = new HashMap<>();
    private static final Map<String, String> ORDERS = new HashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger(1000);
    private static JSONObject data;

    private SuperApiHandlers() {
    }

    static void register(HttpServer server) {
        for (String group : new String[]{"init", "login", "pay"}) {
            server.createContext("/super/" + group, ex -> handle(ex, group));
        }
        server.createContext("/super/notice", ex -> StubServer.send(ex, 200, "text/html; charset=utf-8",
                ("<html><body>" + data().optString("notice") + "</body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * @return how many requests reached the group's address
     */
    public static int hits(String group) {
        return HITS.computeIfAbsent(group, g -> new AtomicInteger()).get();
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            try {
                data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/super-sdk.json")), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    private static void handle(HttpExchange ex, String group) throws IOException {
        HITS.computeIfAbsent(group, g -> new AtomicInteger()).incrementAndGet();
        Map<String, String> url = parse(ex.getRequestURI().getRawQuery(), false);
        if (url.containsKey("requestid") && !url.get("requestid").equals(data().optString("appId"))) {
            StubServer.send(ex, 403, "text/plain; charset=utf-8", "unknown app".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String signKey = data().optString("signKey");
        String key = "init".equals(group) ? SignUtils.decodeKey(signKey) : signKey;
        JSONObject answer;
        try {
            Map<String, String> query = parse(decrypt(url.get("enc"), key), false);
            String body = new String(StubServer.body(ex), StandardCharsets.UTF_8);
            query.putAll(parse(decrypt(URLDecoder.decode(body, "UTF-8"), key), true));
            answer = group.equals(GROUPS.get(query.getOrDefault("action", ""))) ? answer(query, signKey) : error(2003, "unknown action");
        } catch (Exception e) {
            answer = error(2003, "request not readable");
        }
        try {
            StubServer.sendText(ex, AesUtils.encrypt(answer.toString(), key));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static synchronized JSONObject answer(Map<String, String> p, String signKey) throws Exception {
        String action = p.get("action");
        if (action.equals("activate")) {
            int count = ACTIVATIONS.merge(p.get("devicecode"), 1, Integer::sum);
            return ok().put("content", "activation " + count);
        }
        if (action.equals("init")) {
            return ok(data().getJSONObject("init")).put("loginurl", StubServer.BASE + "/super/login")
                    .put("businessurl", StubServer.BASE + "/super/pay").put("nurl", StubServer.BASE + "/super/notice");
        }
        if (action.equals("login")) {
            if (p.getOrDefault("uid", "").isEmpty() || p.getOrDefault("token", "").isEmpty()) {
                return error(2003, "missing channel account");
            }
            String openId = OPEN_IDS.computeIfAbsent(p.get("uid"), uid -> "op" + SEQ.incrementAndGet());
            Map<String, String> account = ACCOUNTS.computeIfAbsent(openId, id -> new HashMap<>());
            account.put("username", p.getOrDefault("username", openId));
            long timestamp = System.currentTimeMillis() / 1000;
            return ok().put("openid", openId).put("username", account.get("username"))
                    .put("token", SignUtils.decodeKey(openId + "|" + SEQ.incrementAndGet() + "|" + timestamp))
                    .put("sign", SignUtils.decodeKey(openId + "|" + timestamp + "|" + signKey))
                    .put("extra", p.getOrDefault("extra", "")).put("areaid", data().getString("areaId"))
                    .put("channeluid", p.get("uid")).put("timestamp", timestamp);
        }
        JSONArray products = new JSONArray();
        for (String id : p.getOrDefault(action.equals("order") ? "productid" : "productids", "").split(",")) {
            JSONObject product = product(id);
            if (product != null) {
                products.put(product);
            }
        }
        if (action.equals("products")) {
            return ok().put("products", products);
        }
        Map<String, String> account = ACCOUNTS.get(p.get("openid"));
        if (account == null) {
            return error(2003, "not logged in");
        }
        if (action.equals("collect")) {
            account.putAll(p);
            return ok();
        }
        if (action.equals("share")) {
            return ok().put("sharetype", Integer.parseInt(p.get("sharetype"))).put("platform", Integer.parseInt(p.get("platform")))
                    .put("text", String.format(data().getString("shareText"), account.getOrDefault("rolename", account.get("username"))))
                    .put("url", StubServer.BASE + "/super/share?invite=" + p.get("openid"));
        }
        if (products.length() == 0) {
            return error(2003, "unknown product");
        }
        if (ORDERS.containsKey(p.get("cporder"))) {
            return error(ErrorCodes.CODE_ORDER_DUPLICATE, "order " + p.get("cporder") + " already exists");
        }
        String order = "SO" + SEQ.incrementAndGet();
        ORDERS.put(p.get("cporder"), order);
        JSONObject product = products.getJSONObject(0);
        return ok().put("superSdkOrderNum", order).put("channelProductId", product.getString("channelProductId"))
                .put("price", product.getString("price")).put("currency", product.getString("currency"));
    }

    private static JSONObject product(String cpProductId) throws Exception {
        JSONArray products = data().getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("cpProductId").equals(cpProductId)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private static String decrypt(String text, String key) throws Exception {
        return text == null || text.isEmpty() ? "" : AesUtils.decrypt(text, key);
    }

    private static Map<String, String> parse(String text, boolean decode) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(eq < 0 ? pair : pair.substring(0, eq), decode ? URLDecoder.decode(value, "UTF-8") : value);
        }
        return map;
    }

    private static JSONObject ok() throws Exception {
        return ok(new JSONObject());
    }

    private static JSONObject ok(JSONObject content) throws Exception {
        return new JSONObject(content.toString()).put("status", 200).put("meta", new JSONObject().put("tid", "s" + SEQ.incrementAndGet()));
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("status", 0).put("error", code).put("errorMsg", msg)
                    .put("meta", new JSONObject().put("tid", "s" + SEQ.incrementAndGet()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
