/*
 * Robolectric tests of BaseApi's request rules through SuperApi and InitApi against StubServer.
 * storeDomains writes the domain config that requests read. Domains are tried in order, and the
 * index of the domain that worked is kept per domain id. When every domain fails, the HTTP status
 * goes to onError and the stored config is cleared. An answer that cannot be decrypted is retried
 * from the first domain, and a request that cannot be encrypted fails once without being sent.
 * Server errors and HTTP errors are not retried. SuperApiHandlers.hits counts the requests that
 * reached the server's init handler.
 */
package com.lorneren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorneren.bean.InitData;
import com.lorneren.bean.UserData;
import com.lorneren.channel.open.ChannelUserInfo;
import com.lorneren.config.Constants.PrefKeys;
import com.lorneren.config.DataManager;
import com.lorneren.core.CacheManager;
import com.lorneren.open.ExError;
import com.lorneren.util.ActivationPrefs;
import com.solvomex.stubserver.StubServer;
import com.solvomex.stubserver.SuperApiHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * BaseApi's rules: domain failover, whole-request retry, server errors and unreadable answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest extends ApiTestSupport {
    /**
     * A path the server does not serve; it answers with HTTP 404.
     */
    private static final String DEAD = StubServer.BASE + "/nowhere";

    private static void storeDomains(String init, String login) {
        // The config holds init, login and pay URL lists under version 2; init and login take
        // ready-quoted, comma-joined JSON strings, while pay is always the live path.
        ActivationPrefs.saveString(PrefKeys.DOMAIN_CONFIG_KEY, "{\"version\":2,\"domain\":[{\"id\":\"init\",\"url\":[" + init
                + "]},{\"id\":\"login\",\"url\":[" + login + "]},{\"id\":\"pay\",\"url\":[\"" + StubServer.BASE + "/super/pay\"]}]}");
    }

    @Test
    public void failoverGoesToTheNextDomainAndKeepsItsIndex() throws Exception {
        // The login list is the unserved path first, then the live login path.
        storeDomains("\"" + DEAD + "\"", "\"" + DEAD + "\",\"" + StubServer.BASE + "/super/login\"");
        ChannelUserInfo user = new ChannelUserInfo();
        user.setUid("failover-user");
        user.setToken("t");
        Result<UserData> login = new Result<>();
        SuperApi.login(app, user, login);

        // The login succeeds through the second domain, and index 1 is kept as the domain to use
        // for login.
        assertTrue(login.await().data.getOpenId().startsWith("op"));
        assertEquals(1, CacheManager.getInstance().getDomainIndex("login"));

        // Every init domain fails: the HTTP status reaches onError and the stored config gives way.
        Result<InitData> init = new Result<>();
        SuperApi.init(app, init);
        assertEquals(ErrorCodes.CODE_REQUEST_FAIL_WITH_MSG, init.await().error.getCode());
        assertEquals("The request failed (HTTP 404).", init.error.getMsg());
        assertEquals("", ActivationPrefs.getString(PrefKeys.DOMAIN_CONFIG_KEY));
    }

    @Test
    public void anAnswerThatFailsToDecryptIsRetriedFromTheFirstDomain() throws Exception {
        // The init list is the unserved path, then the live init path.
        storeDomains("\"" + DEAD + "\",\"" + StubServer.BASE + "/super/init\"", "\"" + StubServer.BASE + "/super/login\"");
        // With the wrong sign key, requests are still sent, but the answer cannot be decrypted.
        DataManager.getInstance().getGlobalData(app).setSignKey("not-the-app-key");
        int hits = SuperApiHandlers.hits("init");
        Result<InitData> result = new Result<>();
        SuperApi.init(app, result);

        assertEquals(ErrorCodes.CODE_DECRYPT, result.await().error.getCode());
        assertEquals("The server's answer could not be read.", result.error.getMsg());
        // Three hits on the live init path mean three attempts, each restarting at the unserved
        // first domain and failing over to the second; the 404s do not count as init hits.
        assertEquals(3, SuperApiHandlers.hits("init") - hits);
        assertEquals(1, CacheManager.getInstance().getDomainIndex("init"));
    }

    @Test
    public void aRequestThatCannotBeEncryptedFailsOnceAndSendsNothing() throws Exception {
        // With no sign key the request cannot be encoded, so it fails before anything is sent.
        DataManager.getInstance().getGlobalData(app).setSignKey(null);
        int hits = SuperApiHandlers.hits("init");
        AtomicInteger errors = new AtomicInteger();
        // Counting onError calls catches a second report of the same failure.
        Result<InitData> result = new Result<InitData>() {
            @Override
            public void onError(ExError e) {
                errors.incrementAndGet();
                super.onError(e);
            }
        };
        SuperApi.init(app, result);

        assertEquals(ErrorCodes.CODE_PARAM_ENCODE, result.await().error.getCode());
        // Waiting and idling again after the first callback gives any late second onError time to
        // arrive; exactly one must have come.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.get());
        assertEquals(0, SuperApiHandlers.hits("init") - hits);
    }

    @Test
    public void serverAndHttpErrorsAreNotRetried() throws Exception {
        int hits = SuperApiHandlers.hits("init");
        Result<Object> noAction = new Result<>();
        // An InitApi built with 1 draws the server's 2003 "unknown action" error, and the handler
        // is hit only once.
        new InitApi(1).setCallback(noAction).execute();
        assertEquals(2003, noAction.await().error.getCode());
        assertEquals("unknown action", noAction.error.getMsg());
        assertEquals(1, SuperApiHandlers.hits("init") - hits);

        // The app id is changed only in memory; the server refuses it with HTTP 403, and the total
        // of two hits shows that failure was not retried either.
        DataManager.getInstance().getGlobalData(app).setAppId("99999");
        Result<InitData> unknownApp = new Result<>();
        SuperApi.init(app, unknownApp);
        assertEquals("The request failed (HTTP 403).", unknownApp.await().error.getMsg());
        assertEquals(2, SuperApiHandlers.hits("init") - hits);
    }
}
