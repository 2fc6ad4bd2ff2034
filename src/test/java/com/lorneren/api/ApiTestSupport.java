/*
 * Base for the API tests. StubServer starts once per class. Before each test, the SDK's stored
 * data and request cache are cleared, and GlobalData gets APP_ID, SIGN_KEY and packet id "1" and
 * is saved. A plain activity is built for calls that need one. Result collects one callback. Its
 * await runs the main looper, where results are delivered, until the callback comes or 20 s pass.
 */
package com.lorneren.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lorneren.bean.GlobalData;
import com.lorneren.config.DataManager;
import com.lorneren.core.CacheManager;
import com.lorneren.core.ContextHolder;
import com.lorneren.open.ExError;
import com.solvomex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A fresh SDK state for the stand-in server's app (stubs/server/super-sdk.json) before each test.
 */
public abstract class ApiTestSupport {
    /**
     * These are written into GlobalData before each test; BaseApiTest overrides them in memory to
     * make requests fail.
     */
    static final String APP_ID = "10001";
    static final String SIGN_KEY = "sk-2f9c1b7e4a";

    Application app;
    Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per test class, before any resetSdk.
        StubServer.start();
    }

    @Before
    public void resetSdk() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        // Stored data and the request record are both cleared, so domain indexes and cached config
        // from an earlier test do not carry over.
        DataManager.getInstance().clearAll(app);
        CacheManager.getInstance().clearRecord();
        CacheManager.getInstance().setEnabled(true);
        GlobalData gd = DataManager.getInstance().getGlobalData(app);
        gd.setAppId(APP_ID);
        gd.setSignKey(SIGN_KEY);
        gd.setPacketId("1");
        // Saving makes the app id, sign key and packet id the stored state the SDK reads back.
        DataManager.getInstance().saveCache(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Collects one API result; await() runs the main looper, where results are delivered, until it comes.
     */
    static class Result<T> implements ApiCallback<T> {
        /**
         * The fields are volatile so that await's polling sees values written on another thread.
         */
        volatile T data;
        volatile ExError error;
        volatile boolean done;

        @Override
        public void onSuccess(T result) {
            data = result;
            done = true;
        }

        @Override
        public void onError(ExError e) {
            error = e;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            // await gives up after 20 s.
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                // Each pass runs pending main-looper tasks, where callbacks are delivered, then
                // sleeps 10 ms so background request work can go on.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A timeout fails the test here, so a test never reads data or error before a callback
            // has arrived.
            assertTrue("no API result", done);
            return this;
        }
    }
}
