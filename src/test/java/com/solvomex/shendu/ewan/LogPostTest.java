/*
 * Checks that CrashHandler, once installed as the default uncaught exception handler, does two
 * things with a crash: it reports the crash to the log URL served by StubServer, and it hands the
 * same throwable on to the handler that was the default before it. StubServer is started once for
 * the class. Each test clears LauncherHandlers' records, points PackageUtils.logUrl at the server
 * and saves the process-wide default handler. tearDown puts that handler back, so later tests in
 * the same JVM don't run with CrashHandler installed. The post arrives asynchronously, so
 * awaitPost polls the recorded logs.
 */
package com.solvomex.shendu.ewan;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.stubserver.LauncherHandlers;
import com.solvomex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;

/** Crash reports posted to the stand-in log server. */
@RunWith(RobolectricTestRunner.class)
public class LogPostTest {
    private Thread.UncaughtExceptionHandler saved;

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    @Before
    public void setUp() {
        LauncherHandlers.reset();
        PackageUtils.init(RuntimeEnvironment.getApplication());
        PackageUtils.logUrl = StubServer.BASE + "/launcher/log";
        saved = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /**
     * Polls every 20 ms until some recorded post matches, and fails with "not posted" once 10
     * seconds have passed without one.
     */
    private static void awaitPost(List<JSONObject> posts, Predicate<JSONObject> match) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (posts.stream().noneMatch(match)) {
            assertTrue("not posted", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void uncaughtExceptionIsPostedAndPassedOn() throws Exception {
        Throwable[] passedOn = new Throwable[1];
        // The test expects CrashHandler to pass the crash on to whatever was the default before
        // it, so this recorder must be installed first; the one-slot array lets the lambda store
        // the throwable.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn[0] = e);
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        CrashHandler.getInstance().setDefaultUnCachExceptionHandler();
        IllegalStateException crash = new IllegalStateException("engine crashed");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        // The uncaught handler runs on the dying thread before it terminates, and join waits for
        // termination, so passedOn is filled before the assertion.
        thread.join();
        assertSame(crash, passedOn[0]);
        awaitPost(LauncherHandlers.logs, log -> "crash".equals(log.getString("type"))
                && log.getString("msg").contains("IllegalStateException: engine crashed"));
    }
}
