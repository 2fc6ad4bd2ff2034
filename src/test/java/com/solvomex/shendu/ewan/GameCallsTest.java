/*
 * Checks the launcher's game-facing calls end to end. Each test starts the app up to a running
 * engine and makes calls as the game's script would, through gameCall. It then reads what native
 * code sent back from the engine's recorded calls, from what the server recorded, or from Android
 * shadows. Replies are matched by position: a test notes engine.getCalls().size() before a call
 * and waits only for replies after it, so answers to earlier calls cannot match. storeProducts
 * gives the billing client one product before each test.
 */
package com.solvomex.shendu.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.ew.intl.google.GooglePayActivity;
import com.ew.intl.ui.activity.SwitchAccountActivity;
import com.ew.intl.util.ClickUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.stubserver.LauncherHandlers;
import com.solvomex.stubserver.SuperApiHandlers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The game's calls to the launcher (external interfaces) and what the game is told back. */
public class GameCallsTest extends LauncherTestBase {

    @Before
    public void storeProducts() {
        // Registers the product under its full store id with a title, price value and currency;
        // the game asks for it by the short id gem60.
        BillingClient.reset();
        BillingClient.registerProduct("com.solvomex.shendu.gem60", "60 gems", 1290000, "EUR");
    }

    private JSONObject login() {
        // The login reply comes back under LoginCallback, not login. This requires status 1 and
        // returns the msg object the game receives.
        JSONObject reply = JSON.parseObject(callForReply("login", "", "LoginCallback"));
        assertEquals(1, reply.getIntValue("status"));
        return reply.getJSONObject("msg");
    }

    @Test
    public void loginTellsTheUserAndGetUserInfoAndASecondLoginRepeatIt() {
        startToEngine();
        JSONObject user = login();
        assertFalse(user.getString("openid").isEmpty());
        // A first login reports changeAccount false; the second login below reports true for the
        // same user.
        assertFalse(user.getBooleanValue("changeAccount"));
        assertFalse(user.getBooleanValue("authenticated"));
        assertEquals("", user.getString("birthday"));

        JSONObject info = JSON.parseObject(callForReply("getUserInfo", ""));
        assertEquals(user.getString("openid"), info.getString("openid"));
        assertEquals(user.getString("token"), info.getString("token"));
        assertEquals(user.getString("areaId"), info.getString("areaId"));
        assertFalse(info.getBooleanValue("changeAccount"));

        JSONObject again = login();
        assertEquals(user.getString("openid"), again.getString("openid"));
        assertTrue(again.getBooleanValue("changeAccount"));
        // The login end reaches the log server asynchronously, so the test waits for an action of
        // that type carrying this user's openId.
        waitFor(() -> LauncherHandlers.actions.stream().anyMatch(a -> a.getIntValue("type") == UserActionType.SdkLoginEnd
                && user.getString("openid").equals(a.getString("openId"))));
    }

    @Test
    public void payEndsAsCancelledWhenTheUserLeavesThePayScreen() {
        startToEngine();
        login();
        int from = engine.getCalls().size();
        // Holds the pay screen back from launchStartedScreens, so its intent goes to otherIntents
        // and the test builds the activity itself with create() only.
        held = GooglePayActivity.class;
        gameCall("pay", "{\"price\":0.99,\"productId\":\"gem60\",\"productName\":\"60 gems\",\"order\":\"cp-1\",\"currency\":\"USD\","
                + "\"gameInfo\":{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"vipLevel\":\"0\"}}");
        Intent payScreen = awaitIntent(i -> i.getComponent() != null);
        // the user leaves the pay screen before the Play sheet opens (no earlier test's tap counts as a repeat)
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -500L);
        // create() without start or resume, then back, leaves before the Play sheet could open.
        // The back press brings up a confirmation dialog, which the next line accepts.
        Robolectric.buildActivity(GooglePayActivity.class, payScreen).create().get().onBackPressed();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // PayCallback with "2" is what the game gets when the user leaves, and the billing client
        // holds no purchase.
        assertEquals("2", awaitCall(from, "PayCallback"));
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    @Test
    public void queryProductListAnswersTheAskedProductsThatExist() {
        startToEngine();
        login();
        // Asks for two ids, but only gem60 is registered in storeProducts, so the reply lists just
        // one product.
        JSONArray products = JSON.parseArray(callForReply("queryProductList", "gem60,gem999"));
        assertEquals(1, products.size());
        assertEquals("gem60", products.getJSONObject(0).getString("productId"));
        assertEquals("0.99", products.getJSONObject(0).getString("price"));
        assertEquals("EUR", products.getJSONObject(0).getString("localCurrency"));
    }

    @Test
    public void collectDataReachesTheSdkServerWithoutAReply() {
        startToEngine();
        login();
        int from = engine.getCalls().size();
        // The server counts collectData's report under its login handler, so the wait is for that
        // count to rise. An unchanged engine call count shows the game got no reply.
        int hits = SuperApiHandlers.hits("login");
        gameCall("collectData", "{\"dataType\":2,\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleLevel\":12,\"vipLevel\":1,\"extend\":\"\"}");
        waitFor(() -> SuperApiHandlers.hits("login") > hits);
        assertEquals(from, engine.getCalls().size());
    }

    @Test
    public void switchAccountToAGoogleAccountTellsTheGame() {
        startToEngine();
        String guest = login().getString("openid");
        int from = engine.getCalls().size();
        gameCall("switchAccount", "");
        waitFor(() -> screen(SwitchAccountActivity.class) != null);
        Activity screen = screen(SwitchAccountActivity.class);
        // rows: inheritance code, Facebook, Google, ...
        GridView rows = screen.findViewById(activity.getResources().getIdentifier("ew_list_view", "id", activity.getPackageName()));
        rows.performItemClick(null, 2, 2);
        // The Google sign-in intent has no component, so launchStartedScreens puts it in
        // otherIntents instead of starting it.
        Intent signIn = awaitIntent(i -> "com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(i.getAction()));
        // Answers the account screen as Google sign-in would, with an account the guest has never
        // used, so the switch lands on a different user.
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT,
                new GoogleSignInAccount("g-switch", "player@example.com", "Player", "id-token", "auth-code")));
        // switchAccountSuccess carries an empty message; the game learns the new user only from
        // its next login.
        assertEquals("", awaitCall(from, "switchAccountSuccess"));
        // the game's next login gets the other account
        assertNotEquals(guest, login().getString("openid"));
    }

    @Test
    public void backKeyTellsTheGameAndExitGameEndsTheApp() {
        startToEngine();
        int from = engine.getCalls().size();
        // Back does not close the app; it only tells the game exitGame, and the game decides what
        // follows.
        activity.onBackPressed();
        assertEquals("", awaitCall(from, "exitGame"));

        gameCall("exitGame", "");
        // Each turn presses the positive button of whatever dialog is showing, until the activity
        // is finishing; then the engine must report that it has exited.
        waitFor(() -> {
            AlertDialog confirm = dialog();
            if (confirm != null) {
                confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            return activity.isFinishing();
        });
        assertTrue(engine.isExited());
    }

    @Test
    public void webContentIsShownAndHiddenByThePageOrAClickOutside() throws Exception {
        startToEngine();
        // The page URL is built from GAME_URL and the name the server serves index.html under.
        String url = LauncherHandlers.GAME_URL + "/" + LauncherHandlers.servedName("index.html");
        gameCall("webContent", "{\"url\":\"" + url + "\",\"width\":300,\"height\":400}");
        WebView webView = engine.getRootFrameLayout().findViewById(R.id.webview);
        // The web view sits two levels below the view whose visibility is toggled, so that
        // grandparent is what the test checks.
        View content = (View) webView.getParent().getParent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(300, webView.getLayoutParams().width);
        assertEquals(400, webView.getLayoutParams().height);

        // the page's close button calls jsAndroid.hideWebView()
        Object page = shadowOf(webView).getJavascriptInterface("jsAndroid");
        // The interface object's class is not visible to the test, so hideWebView is found and
        // invoked by reflection, as the page's script would call it.
        page.getClass().getMethod("hideWebView").invoke(page);
        // Hiding from the page is waited for, while the outside click below is checked at once.
        waitFor(() -> content.getVisibility() == View.INVISIBLE);

        gameCall("webContent", "{\"url\":\"" + url + "\",\"width\":300,\"height\":400}");
        assertEquals(View.VISIBLE, content.getVisibility());
        content.findViewById(R.id.bg_outside).performClick();
        assertEquals(View.INVISIBLE, content.getVisibility());
    }

    @Test
    public void infoCallsAndNetworkState() {
        startToEngine();
        JSONObject sys = JSON.parseObject(callForReply("sysInfo", ""));
        assertEquals(Build.MODEL, sys.getString("deviceModel"));
        assertEquals(Build.VERSION.RELEASE, sys.getString("oSVersionCode"));
        assertEquals("1", sys.getString("resVer"));
        assertEquals(activity.getString(R.string.app_id), sys.getString("aid"));
        assertEquals(1, sys.getIntValue("abServerMode"));

        JSONObject app = JSON.parseObject(callForReply("getAppInfo", ""));
        assertEquals(activity.getString(R.string.app_id), app.getString("appId"));
        assertEquals(activity.getString(R.string.packet_id), app.getString("packetId"));
        assertEquals(activity.getString(R.string.sign_key), app.getString("signKey"));

        JSONObject urls = JSON.parseObject(callForReply("getAppUrls", ""));
        assertEquals(0, urls.getIntValue("errorno"));
        assertEquals(LauncherHandlers.GAME_URL, urls.getJSONObject("data").getString("gameUrl"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        // The type name is set by reflection because getNetworkState answers with that name, as
        // the next assertion shows.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", callForReply("getNetworkState", ""));
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the reply is null, not an empty string.
        assertNull(callForReply("getNetworkState", ""));
        int from = engine.getCalls().size();
        // A connectivity broadcast alone makes the launcher tell the game networkStateChange, with
        // an empty message.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("", awaitCall(from, "networkStateChange"));
    }

    @Test
    public void showBeforeGameViewHidesAndShowsTheLoadingScreen() {
        startToEngine();
        View loadingScreen = (View) activity.findViewById(R.id.loading_game).getParent();
        assertEquals(View.VISIBLE, loadingScreen.getVisibility());
        // "0" hides the loading screen and "1" shows it again, while the update progress stays
        // hidden.
        gameCall("showBeforeGameView", "0");
        assertEquals(View.INVISIBLE, loadingScreen.getVisibility());
        gameCall("showBeforeGameView", "1");
        assertEquals(View.VISIBLE, loadingScreen.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.update_pro).getVisibility());
    }

    @Test
    public void copyNamePutsTheTextOnTheClipboard() {
        startToEngine();
        // The reply is empty; the text is checked on the clipboard instead.
        assertEquals("", callForReply("copyName", "Hero#1"));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hero#1", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void userActionsAndScriptErrorsReachTheLogServer() {
        startToEngine();
        // The launcher adds pf "android" to the game's user action before sending it, as the wait
        // condition requires.
        gameCall("commitUserAction", "{\"type\":101,\"openId\":\"u7\",\"serverId\":\"s9\"}");
        // Script errors arrive under the name @onJSError and reach the log server with the
        // launcher's RES_VERSION_CODE as resVer.
        gameCall("@onJSError", "TypeError: hero is undefined");
        waitFor(() -> LauncherHandlers.actions.stream().anyMatch(a -> a.getIntValue("type") == 101
                && "u7".equals(a.getString("openId")) && "s9".equals(a.getString("serverId")) && "android".equals(a.getString("pf"))));
        waitFor(() -> LauncherHandlers.logs.stream().anyMatch(log -> log.getString("msg").contains("TypeError: hero is undefined")
                && log.getIntValue("resVer") == PackageUtils.RES_VERSION_CODE));
    }

    @Test
    public void sdkPagesAnswerTheGameAndOpenBrowserShowsTheUrl() {
        startToEngine();
        String role = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"vipLevel\":\"0\"}";
        // The reply must equal this exact string, including the space after the colon.
        assertEquals("{\"status\": 1}", callForReply("enterUserCenter", role));
        assertEquals("", callForReply("doGetCustomService", role));
        assertEquals("", callForReply("openCommunity", "1"));

        int from = engine.getCalls().size();
        gameCall("gotoReview", "");
        // gotoReview may ask first through a dialog, so each turn accepts any dialog showing until
        // the reply arrives; the status may be 1, 2 or 3.
        waitFor(() -> {
            AlertDialog ask = dialog();
            if (ask != null) {
                ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            return findCall(from, "gotoReview") != null;
        });
        assertTrue(findCall(from, "gotoReview")[1].matches("\\{\"status\": [123]}"));

        gameCall("openBrowser", "https://127.0.0.1:18765/news");
        // openBrowser starts an implicit ACTION_VIEW intent whose data is the given URL, so it is
        // found in otherIntents.
        awaitIntent(i -> Intent.ACTION_VIEW.equals(i.getAction()) && Uri.parse("https://127.0.0.1:18765/news").equals(i.getData()));
    }
}
