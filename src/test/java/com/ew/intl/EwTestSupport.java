/*
 * Prepares each test and drives asynchronous SDK calls until they finish. setUp must run first: it
 * starts the server, wipes stored data, sets the app identity and resets both billing clients.
 * init and loginGuest then call EwApi with a Result, whose get and error block in await, which
 * keeps stepping Robolectric's main looper until the callback has landed. payConfig builds an
 * order for one product with fixed role and server fields.
 */
package com.ew.intl;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.ew.intl.api.EwApi;
import com.ew.intl.bean.GlobalData;
import com.ew.intl.bean.InitData;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.open.PayConfig;
import com.gaa.sdk.iap.PurchaseClient;
import com.solvomex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up for the ew SDK tests: the stand-in server, the SDK's context and a fresh app
 * (app id 10 of stubs/server/ew_gateway.json), empty stand-in stores.
 */
public final class EwTestSupport {

    private EwTestSupport() {
    }

    public static Application setUp() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityHelper.init(app);
        // Clears all stored data before setting the identity, so no login, init flag or cache from
        // an earlier test carries over.
        DataManager.getInstance().clearAll(app);
        GlobalData gd = DataManager.getInstance().getGlobalData(app);
        gd.setAppId("10");
        gd.setSignKey("ewan-sign-key-10");
        gd.setPacketId("1");
        // Persists the three ids just set, so later reads of stored data pick them up.
        DataManager.getInstance().saveCache(app);
        // Resets both billing clients so products and purchases from one test do not leak into the
        // next.
        BillingClient.reset();
        PurchaseClient.reset();
        return app;
    }

    /** Runs the main looper, its clock moving on, until done holds. */
    public static void await(BooleanSupplier done) {
        // The 20-second limit is wall-clock time: if done still fails after it, the loop throws
        // AssertionError instead of hanging the run.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each turn advances the main looper's clock by 10 ms so posted and delayed tasks run.
            // The 2 ms sleep gives background threads time to deliver results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that keeps what it got. */
    public static class Result<T> implements Callback<T> {
        /**
         * The fields are volatile because callbacks can arrive on another thread while get or
         * error polls them.
         */
        private volatile boolean done;
        private volatile T data;
        private volatile ExError error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            // done is written after data, so a reader that sees done also sees data; the same
            // holds for error.
            done = true;
        }

        @Override
        public void onError(ExError error) {
            this.error = error;
            done = true;
        }

        /**
         * Waits for either callback, then fails the test if onError came; a success with null data
         * returns null.
         */
        public T get() {
            await(() -> done);
            if (error != null) {
                throw new AssertionError("failed: " + error);
            }
            return data;
        }

        /**
         * The counterpart of get for calls that must fail. If onSuccess came instead, the
         * assertion message shows the data received.
         */
        public ExError error() {
            await(() -> done);
            assertNotNull("no error, got " + data, error);
            return error;
        }
    }

    public static InitData init(Application app) {
        Result<InitData> r = new Result<>();
        EwApi.init(app, r);
        return r.get();
    }

    public static UserData loginGuest(Application app) {
        Result<UserData> r = new Result<>();
        // Passes empty strings for both credential arguments.
        EwApi.login(app, "", "", r);
        return r.get();
    }

    public static PayConfig payConfig(String productId, String price, String currency) {
        PayConfig config = new PayConfig();
        config.setServerId("s1");
        config.setServerName("Server 1");
        config.setRoleId("r1");
        config.setRoleName("Ann");
        config.setProductId(productId);
        config.setProductName("60 gems");
        config.setPrice(price);
        config.setCurrency(currency);
        // nanoTime keeps each order id distinct across calls in one run.
        config.setOrder("cp-" + System.nanoTime());
        return config;
    }
}
