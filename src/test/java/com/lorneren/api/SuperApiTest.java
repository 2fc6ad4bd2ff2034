/*
 * Drives each server job of the super SDK (activation, init data, login, product lookup, order
 * creation, role collection and share info) by calling the managers directly with a Result that
 * each test awaits. It then checks both the answer and what was persisted in ActivationPrefs under
 * PrefKeys.ACTIVATION_KEY or PrefKeys.CORE_DATA_KEY. SuperApiHandlers answers the requests and
 * counts hits per endpoint, so a test can prove that a call sent nothing. The login and shareInfo
 * helpers at the bottom are shared, so the order, role and share tests run with a freshly created
 * logged-in user.
 */
package com.lorneren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorneren.bean.ContentData;
import com.lorneren.bean.GlobalData;
import com.lorneren.bean.InitData;
import com.lorneren.bean.PayOrder;
import com.lorneren.bean.PayProduct;
import com.lorneren.bean.ShareInfo;
import com.lorneren.bean.UserData;
import com.lorneren.channel.open.ChannelUserInfo;
import com.lorneren.config.Constants.PrefKeys;
import com.lorneren.config.DataManager;
import com.lorneren.core.LoginManager;
import com.lorneren.core.ProductManager;
import com.lorneren.core.SdkInitializer;
import com.lorneren.core.ShareManager;
import com.lorneren.open.CollectInfo;
import com.lorneren.open.GameInfo;
import com.lorneren.open.PayConfig;
import com.lorneren.open.ShareConfig;
import com.lorneren.util.ActivationPrefs;
import com.solvomex.stubserver.SuperApiHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * Each job of the super SDK's server API, through the managers SuperCore calls, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperApiTest extends ApiTestSupport {

    @Test
    public void activationIsSentOnceAndStored() throws Exception {
        Result<ContentData> first = new Result<>();
        // The first activation reaches the server's init endpoint and stores "1" under
        // ACTIVATION_KEY, and that stored flag is what the second call is judged against.
        SdkInitializer.activate(activity, first);
        assertTrue(first.await().data.getContent().startsWith("activation "));
        assertEquals("1", ActivationPrefs.getString(PrefKeys.ACTIVATION_KEY));

        // The hit count is read between the calls, so an unchanged count after the second activate
        // shows it sent nothing, whatever the count was.
        int hits = SuperApiHandlers.hits("init");
        SdkInitializer.activate(activity, new Result<ContentData>());
        assertEquals(hits, SuperApiHandlers.hits("init"));
    }

    @Test
    public void initDataIsStoredWithTheMappedFields() throws Exception {
        Result<InitData> result = new Result<>();
        // requestInitData both answers the callback and saves a GlobalData with initSuccess set,
        // so the assertions below read the persisted copy, not the callback's data.
        SdkInitializer.requestInitData(activity, result);
        assertNull(result.await().error);

        GlobalData stored = ActivationPrefs.getObject(PrefKeys.CORE_DATA_KEY, GlobalData.class);
        assertTrue(stored.isInitSuccess());
        InitData data = stored.getInitData();
        // These are the values the server handlers send. The channel app id 20001 is also what
        // ChannelLoginTest finds in the channel's own global data after init.
        assertEquals("20001", data.getChannelAppId());
        assertEquals("ew-9d3a7c51", data.getChannelAppKey());
        assertEquals("m-301", data.getMerId());
        assertTrue(data.getPayUrl().endsWith("/super/pay"));
        assertEquals("A new version is available.", data.getUpdateContent());
        assertEquals("com.solvomex.shendu.ewan", data.getUpdatePackage());
        assertEquals(1, data.getNoticeType());
        assertTrue(data.getNoticeUrl().endsWith("/super/notice"));
        assertEquals(1, data.getShowNoticeCount());
        assertTrue(data.isEnableTraceAPI());
        assertTrue(data.isLogEnable());
    }

    @Test
    public void loginStoresTheUser() throws Exception {
        // Checked first so that the later isLoggedIn true can only come from this login.
        assertFalse(DataManager.getInstance().isLoggedIn(app));
        UserData user = login("Kai");

        assertTrue(user.getOpenId().startsWith("op"));
        assertEquals("Kai", user.getUsername());
        assertEquals("1", user.getAreaId());
        assertFalse(user.getToken().isEmpty());
        assertTrue(DataManager.getInstance().isLoggedIn(app));
        // The user is returned to the caller and also written into the stored GlobalData, and both
        // copies must carry the same openId.
        GlobalData stored = ActivationPrefs.getObject(PrefKeys.CORE_DATA_KEY, GlobalData.class);
        assertEquals(user.getOpenId(), stored.getUserData().getOpenId());
    }

    @Test
    public void productsAreKeyedByTheChannelProductId() throws Exception {
        Result<Map<String, PayProduct>> result = new Result<>();
        // "unknown" has no product on the server and is dropped from the map instead of failing
        // the whole query.
        ProductManager.queryProducts(activity, Arrays.asList("gem60", "gem300", "unknown"), result);

        Map<String, PayProduct> products = result.await().data;
        // Keys are channel product ids, not game ids, and must iterate in request order: gem60
        // maps to com.solvomex.shendu.gem60, then gem300 to com.solvomex.shendu.gem300.
        assertEquals(Arrays.asList("com.solvomex.shendu.gem60", "com.solvomex.shendu.gem300"), Arrays.asList(products.keySet().toArray()));
        PayProduct gem300 = products.get("com.solvomex.shendu.gem300");
        assertEquals("gem300", gem300.getCpProductId());
        assertEquals("4.99", gem300.getPrice());
        assertEquals("USD", gem300.getCurrency());
    }

    @Test
    public void orderIsIssuedOncePerGameOrder() throws Exception {
        login("Mia");
        PayConfig config = new PayConfig();
        config.setProductId("gem300");
        config.setPrice("4.99");
        // A random cpOrder keeps this game order unique, so the first createOrder cannot meet an
        // order made elsewhere.
        config.setCpOrder("cp-" + UUID.randomUUID());
        Result<PayOrder> result = new Result<>();
        ProductManager.createOrder(activity, config, result);

        PayOrder order = result.await().data;
        // Server order numbers start with "SO". The order also carries the channel product id and
        // the server's price and currency.
        assertTrue(order.getOrder().startsWith("SO"));
        assertEquals("com.solvomex.shendu.gem300", order.getChannelProductId());
        assertEquals("4.99", order.getPrice());
        assertEquals("USD", order.getCurrency());

        // Sending the same config again, and so the same cpOrder, must be refused with
        // CODE_ORDER_DUPLICATE and a message that names that cpOrder.
        Result<PayOrder> again = new Result<>();
        ProductManager.createOrder(activity, config, again);
        assertEquals(ErrorCodes.CODE_ORDER_DUPLICATE, again.await().error.getCode());
        assertEquals("order " + config.getCpOrder() + " already exists", again.error.getMsg());
    }

    @Test
    public void collectedRoleReachesTheServer() throws Exception {
        login("Noa");
        GameInfo game = new GameInfo();
        game.setServerId("s1");
        game.setRoleName("Aria");
        CollectInfo info = new CollectInfo();
        info.setEventType(2);
        info.setGameInfo(game);
        Result<Void> result = new Result<>();
        // Only success or an error comes back here. Whether the role arrived is checked through
        // the share text below.
        LoginManager.collectInfo(activity, info, result);
        assertNull(result.await().error);

        // The text names the collected role Aria rather than the login name Noa, which shows the
        // server kept the role from collectInfo.
        assertEquals("Come and play Shendu with Aria!", shareInfo(1, 2).getText());
    }

    @Test
    public void shareInfoIsForTheUserAndPlatform() throws Exception {
        UserData user = login("Leo");
        // No role was collected in this test, so the text names the user Leo. Type and platform
        // are echoed, and the URL ends with invite= and the user's openId.
        ShareInfo info = shareInfo(3, 4);

        assertEquals(3, info.getType());
        assertEquals(4, info.getPlatform());
        assertEquals("Come and play Shendu with Leo!", info.getText());
        assertTrue(info.getUrl().endsWith("invite=" + user.getOpenId()));
    }

    private UserData login(String name) throws Exception {
        ChannelUserInfo channelUser = new ChannelUserInfo();
        // A fresh random uid on every call makes each login a new channel user, so tests never
        // share an account.
        channelUser.setUid("ch-" + UUID.randomUUID());
        channelUser.setToken("channel-token");
        channelUser.setUsername(name);
        Result<UserData> result = new Result<>();
        LoginManager.login(activity, channelUser, result);
        return result.await().data;
    }

    private ShareInfo shareInfo(int type, int platform) throws Exception {
        Result<ShareInfo> result = new Result<>();
        // ShareConfig.create takes the type first and the platform second, as
        // shareInfoIsForTheUserAndPlatform reads them back.
        ShareManager.requestShareInfo(activity, ShareConfig.create(type, platform), result);
        return result.await().data;
    }
}
