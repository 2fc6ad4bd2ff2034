/*
 * Stand-in game server, part of StubServer: the ew gateway. Every request is a form POST with a
 * "protocol" code; the answer is JSON with "status" (200 = OK) and "msg". Accounts, sessions,
 * orders and codes are kept in memory; apps (sign keys) and products come from ew_gateway.json.
 */
package com.solvomex.stubserver;

import com.ew.intl.config.Constants.LoginType;
import com.ew.intl.util.Md5Util;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves every gateway protocol from one handler; each request runs under the class lock, and
 * roleId takes the same lock, so accounts, orders and the id counter change one request at a time.
 */
public final class EwGatewayHandlers {
    /**
     * A relative path, resolved against the working directory and read again on each data() call,
     * so edits to the file show on the next request.
     */
    private static final String DATA_FILE = "stubs/server/ew_gateway.json";

    /** Bound third-party account types and the flags the client reads. */
    private static final int[] BIND_TYPES = {LoginType.GOOGLE, LoginType.FACEBOOK, LoginType.TWITTER, LoginType.LINE, LoginType.APPLE, LoginType.NAVER};
    /**
     * Index i names the flag for BIND_TYPES[i], so both arrays must keep the same order and
     * length; user() writes one flag per pair.
     */
    private static final String[] BIND_FLAGS = {"gpgcflag", "fbflag", "twflag", "lineflag", "apflag", "naverflag"};

    /**
     * Keyed by username, the name that password and inheritance logins look accounts up by.
     */
    private static final Map<String, Account> accounts = new HashMap<>();
    /**
     * Keyed by order number, the EW-prefixed id drawn when the order is created.
     */
    private static final Map<String, Order> orders = new HashMap<>();
    /**
     * One counter feeds user ids and order numbers alike, so within a run no two of them repeat;
     * the first id drawn is 100001.
     */
    private static final AtomicLong ids = new AtomicLong(100000);

    private EwGatewayHandlers() {
    }

    /**
     * One player's record: userId and openId stay fixed, while sessionId is redrawn on each login
     * and logout so older session pairs stop matching in session().
     */
    private static final class Account {
        final long userId = ids.incrementAndGet();
        final String username;
        /**
         * The first 8 characters of a random UUID; every user() answer returns it, so the client
         * can log in with it again.
         */
        final String password = UUID.randomUUID().toString().substring(0, 8);
        /**
         * 32 hex digits: a random UUID with its four dashes removed.
         */
        final String openId = UUID.randomUUID().toString().replace("-", "");
        String sessionId = UUID.randomUUID().toString();
        /**
         * Empty means no code is set, and inheritance login refuses an account whose code is
         * empty.
         */
        String inheritanceCode = "";
        /** The third-party token of the last third-party login: the next login may prove itself with it, once. */
        String ticket;
        /** The role of the last game data report. */
        String roleId;
        /**
         * Account type to the bound third-party user id; at most one id per type, as put replaces
         * the earlier one.
         */
        final Map<Integer, String> bound = new HashMap<>();

        Account(String username) {
            this.username = username;
        }
    }

    /**
     * Made by protocol 100005 for the session's user and read back by the purchase protocols,
     * which match it by number, owner and product.
     */
    private static final class Order {
        /**
         * For example, when the first request is a guest login, that account draws 100001 and the
         * next order is EW100002.
         */
        final String number = "EW" + ids.incrementAndGet();
        long userId;
        String productId;
        /**
         * Kept as the client sent it; price() moves the decimal point two places left, so 199 is
         * reported as 1.99.
         */
        String subject;
        String payBill;
        String currency;
        /**
         * Taken from the custominfo field and echoed as cporder by the ONE store answer.
         */
        String cpOrder;
        /** The store token that paid the order; null while unpaid. */
        String token;
    }

    /**
     * Carries the status the JSON answer reports; handle() turns it into status and msg while the
     * HTTP code stays 200.
     */
    private static final class Failure extends Exception {
        final int status;

        Failure(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The role that the account's last game data report named. */
    public static synchronized String roleId(String openId) {
        // A linear scan, since accounts are keyed by username, not openId; an unknown openId, or
        // an account with no report yet, gives null.
        for (Account a : accounts.values()) {
            if (a.openId.equals(openId)) {
                return a.roleId;
            }
        }
        return null;
    }

    /**
     * Binds the three gateway paths to one handler, so the path is never read and only the
     * protocol field picks the action.
     */
    static void register(HttpServer server) {
        HttpHandler gateway = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JSONObject answer;
                try {
                    // Parsing and answering share the class lock, so no other request sees an
                    // account or order half changed.
                    synchronized (EwGatewayHandlers.class) {
                        answer = answer(form(new String(StubServer.body(ex), StandardCharsets.UTF_8)));
                    }
                } catch (Failure f) {
                    // A Failure keeps its own status, such as 403 for a lost session or 409 for a
                    // taken bind.
                    answer = json("status", f.status, "msg", f.getMessage());
                } catch (Exception e) {
                    // Any other exception, such as a missing or non-numeric protocol or an
                    // unreadable data file, is reported as 500 with the exception's text.
                    answer = json("status", 500, "msg", String.valueOf(e));
                }
                // The HTTP status is 200 on every path here; errors show only in the JSON status
                // field.
                StubServer.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        };
        server.createContext("/ew/init", gateway);
        server.createContext("/ew/login", gateway);
        server.createContext("/ew/pay", gateway);
        // the pages the gateway's answers link to (notice, service, share, WP)
        server.createContext("/ew/web/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Each page just echoes its own path in a heading, so any link under /ew/web/
                // opens.
                String page = "<html><body><h1>" + ex.getRequestURI().getPath() + "</h1></body></html>";
                StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /**
     * Splits a form-encoded body; a pair with no '=' or an empty name is dropped, and a repeated
     * name keeps its last value, so a=1&b&=2&a=3 gives only a=3.
     */
    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // Only the first '=' splits, so a value may itself hold '=': x=a%3Db=c decodes to
                // x mapped to a=b=c.
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    /**
     * Takes alternating keys and values: even positions must be String keys, and an odd count
     * fails on the last key with an index error.
     */
    private static JSONObject json(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            // org.json's checked exception is rewrapped as unchecked so json() and ok() can be
            // used inline in expressions.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Appends status 200 and an empty msg after the caller's pairs: ok("ordernum", "EW100002")
     * builds ordernum, EW100002, status, 200, msg and an empty string.
     */
    private static JSONObject ok(Object... kv) {
        Object[] all = Arrays.copyOf(kv, kv.length + 4);
        System.arraycopy(new Object[]{"status", 200, "msg", ""}, 0, all, kv.length, 4);
        return json(all);
    }

    /**
     * Parsed from disk on every call; a missing or malformed file throws, and the handler answers
     * 500.
     */
    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
    }

    /**
     * Looks up the apps entry for the request's appid; an appid with no entry answers 400.
     */
    private static JSONObject app(Map<String, String> p) throws Exception {
        JSONObject app = data().getJSONObject("apps").optJSONObject(p.get("appid"));
        if (app == null) {
            throw new Failure(400, "Unknown app " + p.get("appid"));
        }
        return app;
    }

    /** Requests that carry "sign" = Md5(appid|signKey). */
    private static void checkSign(Map<String, String> p) throws Exception {
        // The expected sign is Md5Util.md5 of the appid, a bar and the app's signKey; any
        // mismatch, including a missing sign, answers 401.
        if (!Md5Util.md5(p.get("appid") + "|" + app(p).getString("signKey")).equals(p.get("sign"))) {
            throw new Failure(401, "Bad signature.");
        }
    }

    /** Requests made in a session: userid and sessionid of the last login. */
    private static Account session(Map<String, String> p) throws Failure {
        // Both userid and sessionid must match one account; after a new login or a logout the old
        // sessionid matches nothing, giving 403.
        for (Account a : accounts.values()) {
            if (String.valueOf(a.userId).equals(p.get("userid")) && a.sessionId.equals(p.get("sessionid"))) {
                return a;
            }
        }
        throw new Failure(403, "Your session has expired. Please log in again.");
    }

    /**
     * Registers under the given name, replacing any account already kept under that name.
     */
    private static Account newAccount(String username) {
        Account a = new Account(username);
        accounts.put(username, a);
        return a;
    }

    private static JSONObject user(Account a, boolean isNew) throws Exception {
        // Shared by logins and binding: token is md5 of openId, a bar and sessionId, sign is md5
        // of userId, a bar and openId, timestamp is in seconds, and loginflag is 0 only for a new
        // account.
        JSONObject o = ok("userid", a.userId, "username", a.username, "password", a.password, "openid", a.openId,
                "sessionid", a.sessionId, "token", Md5Util.md5(a.openId + "|" + a.sessionId), "sign", Md5Util.md5(a.userId + "|" + a.openId),
                "serverflag", "", "timestamp", System.currentTimeMillis() / 1000, "loginflag", isNew ? 0 : 1,
                "inheritancecode", a.inheritanceCode, "onestoreflag", 0);
        // One flag per bind type, e.g. fbflag is 1 when a LoginType.FACEBOOK id is bound to the
        // account, else 0.
        for (int i = 0; i < BIND_TYPES.length; i++) {
            o.put(BIND_FLAGS[i], a.bound.containsKey(BIND_TYPES[i]) ? 1 : 0);
        }
        return o;
    }

    private static JSONObject login(Account a, boolean isNew) throws Exception {
        // The sessionId is redrawn before the answer is built, so the sessionid and token sent
        // belong to the new session and any earlier pair stops working.
        a.sessionId = UUID.randomUUID().toString();
        return user(a, isNew);
    }

    private static Account boundAccount(int type, String uid) {
        // Finds the account holding this id for this type, or null; comparing with uid.equals lets
        // a type the account never bound simply not match.
        for (Account a : accounts.values()) {
            if (uid.equals(a.bound.get(type))) {
                return a;
            }
        }
        return null;
    }

    private static Order order(Account a, Map<String, String> p) throws Failure {
        Order o = orders.get(p.get("ordernum"));
        // Answers 404 unless the order exists, belongs to the session's user and is for the
        // productid the request names.
        if (o == null || o.userId != a.userId || !o.productId.equals(p.get("productid"))) {
            throw new Failure(404, "No such order.");
        }
        return o;
    }

    /** Marks the order paid by the store token; an order paid by another token stays as it was. */
    private static boolean pay(Order o, String token) {
        // First token wins: an order paid with token A gives false for a later token B and true
        // again for A, so a repeated report of one purchase stays valid.
        if (o.token == null) {
            o.token = token;
        }
        return o.token.equals(token);
    }

    private static String price(Order o) {
        // For example "1200" gives "12.00" and "199" gives "1.99"; a missing or non-numeric
        // paybill throws, giving 500.
        return new BigDecimal(o.payBill).movePointLeft(2).toPlainString();
    }

    private static JSONObject answer(Map<String, String> p) throws Exception {
        // The protocol code picks the action; a missing field makes parseInt throw, answered as
        // 500.
        int protocol = Integer.parseInt(p.get("protocol"));
        switch (protocol) {
            case 100001: // activate
                // Activation only checks the signature and echoes the device code.
                checkSign(p);
                return ok("content", "Device " + p.get("devicecode") + " activated.");
            case 100002: { // init
                checkSign(p);
                // Every returned URL is built on StubServer.BASE, so the client's later login, pay
                // and report calls come back here; reporting shares the login path, which works
                // because the handler ignores paths.
                String web = StubServer.BASE + "/ew/web/";
                // content is md5 of "content|" followed by the appid, and enablewp is 1 only when
                // the app's entry has wp set true.
                return ok("content", Md5Util.md5("content|" + p.get("appid")), "loginurl", StubServer.BASE + "/ew/login",
                        "payurl", StubServer.BASE + "/ew/pay", "reporturl", StubServer.BASE + "/ew/login", "hasupdate", 0,
                        "noticeurl", web + "notice", "shownoticecount", 1, "uaurl", web + "agreement",
                        "serviceemail", "service@127.0.0.1", "logenable", 1, "csurl", web + "service",
                        "officialurl", web + "official", "twitterurl", web + "twitter", "facebookurl", web + "facebook",
                        "termurl", web + "terms", "lineurl", web + "line", "naverurl", web + "naver",
                        "naveroauthurl", web + "naver-oauth", "enablewp", app(p).optBoolean("wp") ? 1 : 0);
            }
            case 100003: { // login; an empty username registers a new guest
                String name = p.get("username");
                // A missing or empty username registers a guest named after the next counter
                // value, e.g. guest100001 at counter 100000, which equals the userId the new
                // account then draws.
                if (name == null || name.isEmpty()) {
                    return login(newAccount("guest" + (ids.get() + 1)), true);
                }
                Account a = accounts.get(name);
                // The password may be the account's own or the ticket left by its last third-party
                // login through 100027.
                if (a == null || !(a.password.equals(p.get("password")) || p.get("password").equals(a.ticket))) {
                    throw new Failure(401, "Wrong account or password.");
                }
                // Clearing the ticket after any successful login makes it single use, whichever
                // secret was given.
                a.ticket = null;
                return login(a, false);
            }
            case 100005: { // create an order
                // Needs a live session; the order keeps the client's fields as sent, with no check
                // against the product list.
                Order o = new Order();
                o.userId = session(p).userId;
                o.productId = p.get("productid");
                o.subject = p.get("subject");
                o.payBill = p.get("paybill");
                o.currency = p.get("currency");
                o.cpOrder = p.get("custominfo");
                orders.put(o.number, o);
                return ok("ordernum", o.number);
            }
            case 100007: // logout
                // Logout only swaps in a random sessionId, so the old pair fails session() from
                // then on.
                session(p).sessionId = UUID.randomUUID().toString();
                return ok();
            case 100016: { // Google purchase: the receipt must be this order's purchase
                // The receipt is the purchase JSON the client forwards; its fields must match the
                // request and the order before pay() records the token.
                Order o = order(session(p), p);
                JSONObject receipt = new JSONObject(p.get("receipt"));
                // The && chain stops at the first mismatch, so pay() runs, and can claim the
                // order, only when every receipt field matched.
                boolean valid = receipt.optString("purchaseToken").equals(p.get("token"))
                        && receipt.optString("productId").equals(o.productId)
                        && receipt.optString("orderId").equals(p.get("googleordernum"))
                        && receipt.optString("packageName").equals(p.get("packagename"))
                        && pay(o, p.get("token"));
                // A rejected receipt still answers status 200, with result 0, so the client must
                // read result, not status.
                return ok("result", valid ? 1 : 0, "price", price(o), "currency", o.currency, "productid", o.productId,
                        "productname", o.subject, "ordernum", o.number, "googleordernum", p.get("googleordernum"));
            }
            case 100022: { // share info
                Account a = session(p);
                // The share link carries the sharer's openId as its from parameter.
                return ok("url", StubServer.BASE + "/ew/web/share?type=" + p.get("type") + "&from=" + a.openId,
                        "text", "Come and play with " + a.username + "!", "imgurl", StubServer.BASE + "/ew/web/share.png");
            }
            case 100023: // game data
                // Stored for roleId(); a request without roleid stores null.
                session(p).roleId = p.get("roleid");
                return ok();
            case 100030: // ad requested
            case 100031: // ad received
            case 100032: // ad shown
                // Ad events are only checked for a live session and are not kept.
                session(p);
                return ok();
            case 100025: { // product list
                // Sent as found in the data file, whatever app the request names.
                JSONArray list = data().getJSONArray("products");
                return ok("list", list);
            }
            case 100027: { // third-party login: the account bound to it, a new one on first use
                // Looks the account up by type and tuid; a first-time id makes an account named
                // tname#n, n being the userId it then draws, and binds the id to it.
                int type = Integer.parseInt(p.get("accounttype"));
                Account a = boundAccount(type, p.get("tuid"));
                if (a == null) {
                    a = newAccount(p.get("tname") + "#" + (ids.get() + 1));
                    a.bound.put(type, p.get("tuid"));
                }
                // The third-party token becomes the account's one-time password for the next
                // 100003 login; no session is opened by this protocol.
                a.ticket = p.get("ttoken");
                return ok("username", a.username, "openid", a.openId, "accounttype", type);
            }
            case 100028: { // bind a third-party account to the session's account
                Account a = session(p);
                int type = Integer.parseInt(p.get("accounttype"));
                Account owner = boundAccount(type, p.get("tuid"));
                // An id bound to another account answers 409; binding it again to the same account
                // rewrites it, and a new id of the same type replaces the old one.
                if (owner != null && owner != a) {
                    throw new Failure(409, "This account is already linked to another user.");
                }
                a.bound.put(type, p.get("tuid"));
                // Answers with user() so the client gets the new bind flags while the session
                // stays the same.
                return user(a, false);
            }
            case 100029: // translate: the text, marked with the language asked for
                // Needs both a valid sign and a live session.
                checkSign(p);
                session(p);
                // For example, tolanguage ja with text Hi answers [ja] Hi.
                return ok("text", "[" + p.get("tolanguage") + "] " + p.get("text"));
            case 100033: { // inheritance login
                Account a = accounts.get(p.get("username"));
                // An account whose code was never set can never use this login, even when an empty
                // code is sent.
                if (a == null || a.inheritanceCode.isEmpty() || !a.inheritanceCode.equals(p.get("inheritancecode"))) {
                    throw new Failure(401, "Wrong account or inheritance code.");
                }
                // Success opens a new session, as a password login does.
                return login(a, false);
            }
            case 100034: { // set the inheritance code
                Account a = session(p);
                // Stored as sent, replacing any earlier code.
                a.inheritanceCode = p.get("inheritancecode");
                return ok("inheritancecode", a.inheritanceCode);
            }
            case 100038: { // ONE store payment: the store consumes it and must know it for this order
                Order o = order(session(p), p);
                // consume() answers for the token; a null answer, another product or a developer
                // payload without this order number makes result 0.
                PurchaseData purchase = PurchaseClient.consume(p.get("token"));
                boolean valid = purchase != null && purchase.getProductId().equals(o.productId)
                        && purchase.getDeveloperPayload().contains(o.number) && pay(o, p.get("token"));
                // Unlike the Google answer, this one echoes the game's cporder.
                return ok("result", valid ? 1 : 0, "price", price(o), "currency", o.currency, "productid", o.productId,
                        "cporder", o.cpOrder, "ordernum", o.number);
            }
            case 500001: { // WP data, for the apps that offer it
                // The pack fields are fixed; only czUrl depends on the app.
                JSONObject wp = json("title", "Welcome pack", "tipTitle", "Tip", "tip", "Open the pack page",
                        "firstImgUrl", StubServer.BASE + "/ew/web/wp1.png", "secondImgUrl", StubServer.BASE + "/ew/web/wp2.png",
                        "callbackUrl", StubServer.BASE + "/ew/web/wp-done");
                // czUrl is added only for apps whose entry has wp set true, matching enablewp in
                // the init answer.
                if (app(p).optBoolean("wp")) {
                    wp.put("czUrl", StubServer.BASE + "/ew/web/wp?appid=" + p.get("appid"));
                }
                return ok("data", wp);
            }
            default:
                // Unknown codes answer 400 with the code in msg.
                throw new Failure(400, "Unknown protocol " + protocol);
        }
    }
}
