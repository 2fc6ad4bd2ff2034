/*
 * Runs SuperCore's entry points against the channel SDK under Robolectric and checks the callback
 * messages gathered in events, in order. init() and login() from ChannelTestSupport each add one
 * entry, so a test's own results start at index 2, or at index 1 after init alone. The callback
 * helper turns any SuperCallback answer into a "name data" or "name failed msg" string, so
 * different calls can be compared in one list. Channel screens are driven through the support
 * helpers, and asynchronous answers are awaited with runUntil or runUntilHeard.
 */
package com.lorneren.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ew.intl.bean.InitData;
import com.ew.intl.ui.activity.SwitchAccountActivity;
import com.lorneren.interfaces.Callback;
import com.lorneren.open.PayConfig;
import com.lorneren.open.ProductInfo;
import com.lorneren.open.ProductQueringListener;
import com.lorneren.open.ServerInfo;
import com.lorneren.open.SuperCallback;
import com.lorneren.open.UserInfo;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Init, login, switch account and the account's bindings, through SuperCore and the channel's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest extends ChannelTestSupport {

    /**
     * Generic so that one helper serves every result type. The data is rendered with its toString.
     */
    private <T> SuperCallback<T> callback(final String name) {
        return new SuperCallback<T>() {
            @Override
            public void onSuccess(T data) {
                events.add(name + " " + data);
            }

            @Override
            public void onFail(String msg) {
                events.add(name + " failed " + msg);
            }
        };
    }

    @Test
    public void callsBeforeInitAreRefused() throws Exception {
        // The expected message is looked up through text(), so it follows the string resource
        // rather than a literal.
        String notInit = text("super_error_not_init");
        core.login(game, new Logins());
        core.pay(game, new PayConfig(), payListener());
        core.doQueryProductList(game, Collections.singletonList("gem60"), new ProductQueringListener() {
            @Override
            public void onQueryFinished(List<ProductInfo> list) {
                events.add("products " + list);
            }
        });
        core.getServerInfo(game, this.<ServerInfo>callback("server"));
        // All four answers arrive in call order. The product query has no failure path, so it
        // answers with a null list instead of the message.
        runUntilHeard(4);
        assertEquals("login failed " + notInit, events.get(0));
        assertEquals("pay failed " + notInit, events.get(1));
        assertEquals("products null", events.get(2));
        assertEquals("server failed " + notInit, events.get(3));
        // The refused login opened no channel screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void initRunsTheChannelInitOnTheGateway() throws Exception {
        // init() runs SuperCore's init, which also runs the channel init on the gateway. The
        // channel's DataManager then holds init data whose customer-service URL points at the
        // gateway.
        init();
        assertTrue(core.isInitialized());
        InitData data = com.ew.intl.config.DataManager.getInstance().getInitData(app);
        assertTrue(data.getCsUrl().endsWith("/ew/web/service"));
        // the channel's app comes from the super SDK server's init data
        assertEquals("20001", com.ew.intl.config.DataManager.getInstance().getGlobalData(app).getAppId());
    }

    @Test
    public void newGuestThenStoredAccountLogIn() throws Exception {
        init();
        // The first login creates a guest account and marks it as first open.
        UserInfo guest = login();
        assertTrue(guest.isFirstOpen());
        String guestName = com.ew.intl.config.DataManager.getInstance().getUserData(app).getUsername();

        // The second login reuses the stored account, so it is not first open and keeps the
        // guest's openId and username.
        UserInfo again = login();
        assertFalse(again.isFirstOpen());
        assertEquals(guest.getOpenId(), again.getOpenId());
        assertEquals(guestName, com.ew.intl.config.DataManager.getInstance().getUserData(app).getUsername());
    }

    @Test
    public void switchAccountFromSettingsLogsTheOtherAccountIn() throws Exception {
        init();
        UserInfo guest = login();
        // Switching accounts is offered once a user is logged in.
        assertTrue(core.hasSwitchAccount(game));

        core.doSwitchAccount(game);
        // rows: inheritance code, Facebook, Google, ...
        signInWithGoogle(SwitchAccountActivity.class, 2, "g-switch", "player@example.com");
        // Entries 0 and 1 are init and login, so the switch result is the third entry, and it must
        // name an openId other than the guest's.
        runUntil(() -> events.size() > 2);
        assertTrue(events.get(2), events.get(2).startsWith("switched to "));
        assertNotEquals("switched to " + guest.getOpenId(), events.get(2));
    }

    @Test
    public void callsBeforeLoginAreRefused() throws Exception {
        init();
        // After init but before login, pay and bind info fail with the parameter-error text rather
        // than the not-init one. Entry 0 is init's.
        String paramWrong = text("super_error_param_wrong");
        core.pay(game, new PayConfig(), payListener());
        bindInfo();
        runUntilHeard(3);
        assertEquals("pay failed " + paramWrong, events.get(1));
        assertEquals("bind info failed " + paramWrong, events.get(2));
    }

    @Test
    public void twitterBindShowsInTheBindInfo() throws Exception {
        init();
        login();
        Callback<Void> bound = new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                events.add("bound");
            }

            @Override
            public void onFail(int code, String msg) {
                events.add("bind failed " + msg);
            }
        };
        assertFalse(bindInfo().isBoundTwitter());
        // bindTwitter starts the Twitter sign-in for result. The test finds that request by its
        // action and answers it with a session holding a token, a secret, user id 7701 and a name.
        core.bindTwitter(game, bound);
        // the game's activity hands its results to the SDK
        core.onActivityResult(game, startedForResult(game, "com.twitter.sdk.android.SIGN_IN").requestCode, Activity.RESULT_OK,
                new Intent().putExtra(TwitterAuthClient.EXTRA_SESSION,
                        new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 7701L, "tweeter")));
        runUntilHeard(3);
        // "bound" follows the init and login entries.
        assertEquals("bound", events.get(2));
        assertTrue(bindInfo().isBoundTwitter());

        // A second bind on an account already bound to Twitter is refused at once, so the failure
        // is in events without any wait.
        core.bindTwitter(game, bound);
        assertEquals("bind failed " + text("ew_error_twitter_already_bound"), events.get(3));
    }
}
