/*
 * Exercises EwApi end to end against the server started in setUp, checking both the callback
 * results and what DataManager and SpUtil keep afterwards. Every test reads the same DataManager
 * singleton, so setUp's reset is what keeps the tests independent. The tests cover signing on
 * init, bind clashes, orders that need a session, other session requests, a reply with no wp data,
 * and failover across configured domain urls.
 */
package com.ew.intl.api;

import static com.ew.intl.EwTestSupport.loginGuest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ew.intl.EwTestSupport;
import com.ew.intl.EwTestSupport.Result;
import com.ew.intl.bean.ContentInfo;
import com.ew.intl.bean.EwGameInfo;
import com.ew.intl.bean.InitData;
import com.ew.intl.bean.LoginAccount;
import com.ew.intl.bean.OrderInfo;
import com.ew.intl.bean.SdkProductInfo;
import com.ew.intl.bean.ShareInfo;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.Constants;
import com.ew.intl.config.DataManager;
import com.ew.intl.open.CollectInfo;
import com.ew.intl.open.TranslationConfig;
import com.ew.intl.open.TranslationResult;
import com.ew.intl.open.WPData;
import com.ew.intl.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EwApiTest {
    private Application app;
    private DataManager dm;

    @Before
    public void setUp() throws Exception {
        app = EwTestSupport.setUp();
        dm = DataManager.getInstance();
    }

    @Test
    public void activationAndInitAreSignedAndStored() {
        // The key is changed only in memory, and init must still pick it up: the request is
        // refused with 401 and isInitSuccess stays false.
        dm.getGlobalData(app).setSignKey("wrong");
        Result<InitData> refused = new Result<>();
        EwApi.init(app, refused);
        assertEquals(401, refused.error().getCode());
        assertFalse(dm.getGlobalData(app).isInitSuccess());

        // With the key restored, activation and init both succeed, and the returned init data must
        // equal what DataManager stored.
        dm.getGlobalData(app).setSignKey("ewan-sign-key-10");
        Result<ContentInfo> activated = new Result<>();
        EwApi.activate(app, activated);
        assertTrue(activated.get().getContent().contains("activated"));
        assertEquals("1", SpUtil.getString(Constants.StorageKeys.ACTIVATION, ""));
        InitData init = EwTestSupport.init(app);
        assertTrue(dm.getGlobalData(app).isInitSuccess());
        assertEquals(init.getContent(), dm.getInitData(app).getContent());
        assertTrue(init.getCsUrl().endsWith("/ew/web/service"));
    }

    @Test
    public void failedBindKeepsTheStoredUser() {
        // The first guest binds fb-1. After a second guest login, the same binding must fail with
        // 409, while the second user stays logged in and stored.
        UserData first = loginGuest(app);
        Result<UserData> bound = new Result<>();
        EwApi.thirdPartyBind(app, "Ann", "fb-1", "token", "", Constants.LoginType.FACEBOOK, bound);
        assertTrue(bound.get().isBoundFacebook());
        assertTrue(dm.getUserData(app).isBoundFacebook());

        UserData second = loginGuest(app);
        Result<UserData> clash = new Result<>();
        EwApi.thirdPartyBind(app, "Ann", "fb-1", "token", "", Constants.LoginType.FACEBOOK, clash);
        assertEquals(409, clash.error().getCode());
        assertTrue(dm.isLoggedIn(app));
        assertEquals(second.getUserId(), dm.getUserData(app).getUserId());

        // Logging in with fb-1 must reach the first guest's account, which shows that the failed
        // bind moved nothing.
        Result<LoginAccount> owner = new Result<>();
        EwApi.thirdPartyLogin(app, "Ann", "fb-1", "token", "", Constants.LoginType.FACEBOOK, owner);
        assertEquals(first.getUsername(), owner.get().getUsername());
    }

    @Test
    public void ordersNeedALiveSession() {
        loginGuest(app);
        Result<List<SdkProductInfo>> products = new Result<>();
        EwApi.getProductList(app, products);
        // The product list is also cached in GlobalData; the size check of 3 covers that cache.
        assertEquals("gem_60", products.get().get(0).getCpProductId());
        assertEquals(3, dm.getGlobalData(app).getProductList().size());

        Result<OrderInfo> order = new Result<>();
        EwApi.pay(app, EwTestSupport.payConfig("com.solvomex.shendu.gem60", "0.99", "USD"), "0.99", "USD",
                Constants.PayChannel.GOOGLE, order);
        assertTrue(order.get().getOrder().startsWith("EW"));

        // Waits for logout's callback before checking isLoggedIn, because the logout finishes
        // through that callback.
        Result<Void> logout = new Result<>();
        EwApi.logout(app, logout);
        logout.get();
        assertFalse(dm.isLoggedIn(app));
        // Without a session the same pay call must fail with 403 instead of creating an order.
        Result<OrderInfo> late = new Result<>();
        EwApi.pay(app, EwTestSupport.payConfig("com.solvomex.shendu.gem60", "0.99", "USD"), "0.99", "USD",
                Constants.PayChannel.GOOGLE, late);
        assertEquals(403, late.error().getCode());
    }

    @Test
    public void sessionRequestsReachTheServer() {
        UserData user = loginGuest(app);
        Result<Void> report = new Result<>();
        // Both report calls return Void, so get() only checks that no error arrived.
        EwApi.reportGameData(app, new CollectInfo(1, new EwGameInfo("s1", "Server 1", "r1", "Ann"), "{}"), report);
        report.get();
        Result<Void> ad = new Result<>();
        EwApi.reportAdShow(app, Constants.AdType.VIDEO, ad);
        ad.get();
        Result<TranslationResult> translated = new Result<>();
        EwApi.translate(app, new TranslationConfig(Constants.Language.JAPANESE, "hello"), translated);
        // The expected text is the server's reply for this language and input; changing either
        // changes the expected value.
        assertEquals("[4] hello", translated.get().getText());
        Result<ShareInfo> share = new Result<>();
        EwApi.getShareInfo(app, Constants.ShareChannel.FACEBOOK, share);
        assertTrue(share.get().getShareUrl().endsWith("from=" + user.getOpenId()));
    }

    @Test
    public void wpDataWithoutCzUrlFails() {
        Result<WPData> offered = new Result<>();
        EwApi.getWpData(app, offered);
        assertTrue(offered.get().getCzUrl().contains("/ew/web/wp"));

        // App id 11 makes the server send no wp data. The SDK must turn that into code -3014 with
        // the message below.
        dm.getGlobalData(app).setAppId("11");
        Result<WPData> none = new Result<>();
        EwApi.getWpData(app, none);
        assertEquals(-3014, none.error().getCode());
        assertEquals("The server sent no data.", none.error().getMsg());
    }

    @Test
    public void unreachableUrlsFailOverThenFail() {
        // live is a reachable login url listed second. The first url cannot be reached, so the
        // login only succeeds by moving on to the next url.
        String live = "http://127.0.0.1:18765/ew/login";
        SpUtil.putString(Constants.StorageKeys.DOMAIN_CONFIG,
                "{\"domain\":[{\"id\":\"login\",\"url\":[\"http://127.0.0.1:1/ew\",\"" + live + "\"]}]}");
        assertTrue(loginGuest(app).getUserId() > 0);

        // With no url left to fall back to, the error must surface as REQUEST_FAILED.
        SpUtil.putString(Constants.StorageKeys.DOMAIN_CONFIG,
                "{\"domain\":[{\"id\":\"login\",\"url\":[\"http://127.0.0.1:1/ew\"]}]}");
        Result<UserData> failed = new Result<>();
        EwApi.login(app, "", "", failed);
        assertEquals(ErrorMessages.REQUEST_FAILED, failed.error().getCode());
        assertTrue(failed.error().getMsg().startsWith("Cannot reach the server"));
    }
}
