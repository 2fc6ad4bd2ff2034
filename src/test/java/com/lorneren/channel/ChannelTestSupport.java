/*
 * Drives the super SDK through its real channel under Robolectric, with a blank game activity and
 * helpers that run the main looper until an expected result arrives. Before each test, resetSdk
 * clears the SDK's stored data, cache and billing state and makes the channel the activity-result
 * and pay listener again. Tests then call init, login or bindInfo, whose listeners append to
 * events. Every wait goes through runUntil, which builds the screens the SDK starts, destroys
 * finished ones and advances the looper. screen, startedForResult, signInWithGoogle and press
 * build on that loop to find screens and dialogs and answer them.
 */
package com.lorneren.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.android.billingclient.api.BillingClient;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.core.OrderCreator;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lorneren.core.CacheManager;
import com.lorneren.core.SuperCore;
import com.lorneren.open.InitConfig;
import com.lorneren.open.InitListener;
import com.lorneren.open.InitResult;
import com.lorneren.open.LoginListener;
import com.lorneren.open.PayListener;
import com.lorneren.open.PayResult;
import com.lorneren.open.SuperCallback;
import com.lorneren.open.UserBindInfo;
import com.lorneren.open.UserInfo;
import com.solvomex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The super SDK over the real channel, against the stand-in server: a game activity, and the SDK's
 * screens run as Android would run them while a test waits for a result.
 */
public abstract class ChannelTestSupport {
    /** The stand-in server's super SDK app (stubs/server/super-sdk.json). */
    static final String APP_ID = "10001";
    /**
     * Given together with APP_ID to InitConfig in init(); both identify the app to the server that
     * StubServer runs.
     */
    static final String SIGN_KEY = "sk-2f9c1b7e4a";
    /** The action of the Google sign-in screen (the stand-in's). */
    static final String GOOGLE_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /**
     * Assigned afresh in resetSdk before each test; nothing else reassigns them.
     */
    Application app;
    Activity game;
    /**
     * Comes from SuperCore.getInstance(), so one object can serve several tests; only what
     * resetSdk clears is reset between them.
     */
    SuperCore core;
    /** What the listeners heard, in order. */
    final List<String> events = new ArrayList<>();
    /** Intents for screens outside the app (browser, sign-in, share). */
    final List<Intent> external = new ArrayList<>();
    /**
     * Controllers for every activity runUntil built from an intent with a component, in start
     * order. They stay in the list after finishing, so runUntil can destroy each one once and
     * screen() can skip closed ones.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Runs once per class before any test instance exists, so the server already answers when
     * resetSdk and the first SDK call run.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetSdk() {
        app = RuntimeEnvironment.getApplication();
        // Clears both DataManagers and the cache record before the game activity is built, so no
        // login, config or cached answer from an earlier test carries over. The cache is switched
        // back on in case a test turned it off.
        com.ew.intl.config.DataManager.getInstance().clearAll(app);
        com.lorneren.config.DataManager.getInstance().clearAll(app);
        CacheManager.getInstance().clearRecord();
        CacheManager.getInstance().setEnabled(true);
        // Empties the billing client's products and purchases, so each test registers and buys
        // from an empty store.
        BillingClient.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        core = SuperCore.getInstance();
        // other tests put their own listeners in place of the channel
        Channel channel = (Channel) core.getChannel();
        // The cast requires getChannel() to return this package's Channel; with any other channel
        // it throws ClassCastException and every test fails here.
        ActivityResultHandler.getInstance().setListener(channel);
        OrderCreator.setPayListener(channel);
    }

    /**
     * Runs the main looper (with its clock) until done: screens the SDK starts are created, finished
     * ones destroyed, others' intents kept in external.
     */
    void runUntil(Callable<Boolean> done) throws Exception {
        // Deadline in real time. The looper's clock moves separately, by 100 ms per turn through
        // idleFor, so delayed SDK work can become due faster than it would in real time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            Intent next;
            // Takes every intent started since the last turn. One without a component (an implicit
            // action, such as a browser view) cannot be built here, so it goes to external for
            // tests to inspect.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    external.add(next);
                } else {
                    // Builds the named class with the same intent, so it sees its extras, and runs
                    // it through setup(). An unknown class or a class that is not an Activity
                    // throws, which fails the test.
                    screens.add(Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                }
            }
            // A screen that called finish() is only marked finishing. This takes it through pause,
            // stop and destroy so its teardown runs, and the isDestroyed check keeps that to one
            // pass.
            for (ActivityController<? extends Activity> screen : screens) {
                if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            }
            // The check comes after launching and destroying, so a result posted during a screen's
            // creation or teardown is seen in the same turn.
            if (done.call()) {
                return;
            }
            // The message carries the events heard so far, which shows where the flow stopped.
            assertTrue("timed out; heard " + events, System.currentTimeMillis() < end);
            // Advances the looper clock 100 ms and runs whatever became due. The short real sleep
            // gives threads outside the looper, such as server calls, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /**
     * Waits for a total of count events, not count new ones. Callers pass events.size() plus what
     * they expect: with 2 heard, count 3 waits for one more.
     */
    void runUntilHeard(final int count) throws Exception {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= count;
            }
        });
    }

    /** The last screen of the class that was started and is still open. */
    <T extends Activity> T screen(Class<T> type) {
        // Searches newest first and skips finishing screens, so after one screen closes and
        // another of the same class opens, the new one is returned. Returns null when none is
        // open.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return type.cast(activity);
            }
        }
        return null;
    }

    /** Waits for the activity to start a screen with the action for a result. */
    ShadowActivity.IntentForResult startedForResult(final Activity activity, final String action) throws Exception {
        // A one-element array because the anonymous Callable can write into it but cannot assign a
        // local of this method.
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult next;
                // Consumes the activity's queued for-result starts in order and drops those with
                // other actions. The found check stops at the first match, so later starts stay
                // queued for another call.
                while (found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                    if (action.equals(next.intent.getAction())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Waits for the account screen, taps its Google row and signs in with the Google account. */
    void signInWithGoogle(Class<? extends Activity> type, int row, String id, String email) throws Exception {
        // Waits until the screen of that class is open. The list id is looked up by name because
        // it is one of the SDK's resources, not one of the test's own.
        runUntil(() -> screen(type) != null);
        Activity screen = screen(type);
        GridView rows = screen.findViewById(app.getResources().getIdentifier("ew_list_view", "id", app.getPackageName()));
        // Passing row as both position and id makes the grid's item-click listener act as if that
        // row were tapped.
        rows.performItemClick(null, row, row);
        // Gives the account screen a RESULT_OK for its Google sign-in start, with an account built
        // from id and email, as if the user had chosen that account. The name and token strings
        // are fixed.
        shadowOf(screen).receiveResult(startedForResult(screen, GOOGLE_SIGN_IN).intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount(id, email, "Player", "id-token", "auth-code")));
    }

    /** Waits for a dialog with the message and presses one of its buttons. */
    void press(final String message, int button) throws Exception {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // Only the latest dialog counts, and only while it is showing, so an earlier
                // dialog with the same message cannot match. The message must be equal in full,
                // not just contain the text.
                return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
            }
        });
        // button is an AlertDialog button constant such as BUTTON_POSITIVE; a button the dialog
        // lacks makes getButton return null and this throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    String text(String name, Object... args) {
        // Formats an SDK string resource found by name, so a test can compare with the exact text
        // the SDK shows, with args filling its placeholders.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()), args);
    }

    void init() throws Exception {
        // The count before the call lets the test wait for exactly the next event and check that
        // it is a success, not "init failed" with a message.
        int heard = events.size();
        core.init(game, new InitConfig(APP_ID, SIGN_KEY, "1"), new InitListener() {
            @Override
            public void onSuccess(InitResult result) {
                events.add("init");
            }

            @Override
            public void onFailed(String msg) {
                events.add("init failed " + msg);
            }
        });
        runUntilHeard(heard + 1);
        assertEquals("init", events.get(heard));
    }

    /** Logs in through the channel's auto-login screen. */
    UserInfo login() throws Exception {
        // The Logins override records only "login" on success; its other callbacks still record
        // their own text, so a failure or cancel makes the assertEquals below fail and show that
        // text.
        final UserInfo[] user = new UserInfo[1];
        int heard = events.size();
        core.login(game, new Logins() {
            @Override
            public void onSuccess(UserInfo info) {
                user[0] = info;
                events.add("login");
            }
        });
        runUntilHeard(heard + 1);
        assertEquals("login", events.get(heard));
        // A user without an openId is treated as a failed login even though success was reported.
        assertNotNull(user[0].getOpenId());
        return user[0];
    }

    /** The user's bindings as the SDK tells them (at once). */
    UserBindInfo bindInfo() {
        // Returns whatever onSuccess stored before getUserBindInfo returned, so it relies on the
        // SDK answering at once. A later answer or a failure leaves null, and a failure is
        // recorded only in events.
        final UserBindInfo[] found = new UserBindInfo[1];
        core.getUserBindInfo(game, new SuperCallback<UserBindInfo>() {
            @Override
            public void onSuccess(UserBindInfo info) {
                found[0] = info;
            }

            @Override
            public void onFail(String msg) {
                events.add("bind info failed " + msg);
            }
        });
        return found[0];
    }

    /** The last paid purchase's result. */
    PayResult paid;

    /** A pay listener that writes down what it hears. */
    PayListener payListener() {
        // Each outcome adds an event with its own prefix, and paid keeps only the last successful
        // result, so a test checks both the order of outcomes and the last purchase.
        return new PayListener() {
            @Override
            public void onSuccess(PayResult result) {
                paid = result;
                events.add("paid " + result);
            }

            @Override
            public void onCancel() {
                events.add("pay cancelled");
            }

            @Override
            public void onFail(String msg) {
                events.add("pay failed " + msg);
            }
        };
    }

    /** A login listener that writes down what it hears. */
    class Logins implements LoginListener {
        @Override
        public void onSuccess(UserInfo info) {
            // Unlike login()'s override, the default success text carries the openId, so a test
            // can tell which user logged in.
            events.add("login " + info.getOpenId());
        }

        @Override
        public void onFailed(String msg) {
            events.add("login failed " + msg);
        }

        @Override
        public void onCancel() {
            events.add("login cancelled");
        }

        @Override
        public void onSwitchAccount() {
            events.add("switched out");
        }

        @Override
        public void onSwitchAccountSuccess(UserInfo info) {
            events.add("switched to " + info.getOpenId());
        }
    }
}
