/*
 * Base for tests that run MainActivity under Robolectric against StubServer and play the game's
 * side through EgretNativeAndroid. waitFor is the single wait loop. Each turn advances the main
 * looper 10 ms, launches the activities the app started or files their intents in otherIntents,
 * calls the onTick hook, then checks the condition, failing after 20 seconds. Game calls go in
 * through gameCall. Replies are read from engine.getCalls(), which findCall searches from a saved
 * position so earlier replies never match.
 */
package com.solvomex.shendu.ewan;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.core.OrderCreator;
import com.lorneren.channel.Channel;
import com.lorneren.core.SuperCore;
import com.solvomex.stubserver.LauncherHandlers;
import com.solvomex.stubserver.StubServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts MainActivity under Robolectric against the stand-in server and plays the game's side through the engine
 * stand-in. Screens the SDK starts are started too (kept in {@link #screens}); other intents are kept in {@link #otherIntents}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    /**
     * Set by startToEngine, or directly by a subclass before awaitEngine; engine is replaced each
     * time awaitEngine returns.
     */
    MainActivity activity;
    EgretNativeAndroid engine;
    /**
     * Intents without a component, for held screens and for classes not found, in start order;
     * waits only read this list, so an intent stays in it for later waits.
     */
    final List<Intent> otherIntents = new ArrayList<>();
    final List<Activity> screens = new ArrayList<>();
    /** Screens of this type are not started but kept in otherIntents, for the test to run. */
    Class<?> held;

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    @Before
    public void resetServer() {
        // Resets what the server recorded, so the counts, actions and logs a test checks come only
        // from its own calls.
        LauncherHandlers.reset();
        // tests of the ew SDK put their own listeners in place of the channel
        Channel channel = (Channel) SuperCore.getInstance().getChannel();
        // The cast requires SuperCore's channel to be this Channel class; with any other it throws
        // before any test runs.
        ActivityResultHandler.getInstance().setListener(channel);
        OrderCreator.setPayListener(channel);
    }

    /** Starts the app (accepting the update prompt) and waits until the engine has started. */
    MainActivity startToEngine() {
        // Taken before the activity is built, so the engine left over from an earlier test does
        // not count as started.
        EgretNativeAndroid before = EgretNativeAndroid.current();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return awaitEngine(before);
    }

    /** Waits (accepting the update prompt) until an engine other than {@code before} has started. */
    MainActivity awaitEngine(EgretNativeAndroid before) {
        waitFor(() -> {
            AlertDialog prompt = dialog();
            // Only a dialog whose title is the update prompt's is accepted; other dialogs are left
            // for the test to handle.
            if (prompt != null && title(prompt).equals(activity.getString(R.string.has_update_title))) {
                prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Compares references, so any engine other than before ends the wait, including a
            // second one when the app restarts its engine.
            return EgretNativeAndroid.current() != before;
        });
        engine = EgretNativeAndroid.current();
        return activity;
    }

    /** Runs the main looper (and the screens the SDK starts) until the condition holds. */
    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs posted work and advances the looper clock by 10 ms, so delayed posts become
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Launches new screens before onTick and the condition, so both see screens the latest
            // looper work started.
            launchStartedScreens();
            onTick();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The real sleep gives threads outside the looper, such as downloads and server
                // calls, time to finish.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Called on each turn of {@link #waitFor}. */
    void onTick() {
    }

    private void launchStartedScreens() {
        Intent intent;
        // Drains every intent the app started since the last turn. Finished screens are not
        // destroyed here; they stay in screens in whatever state they reached.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                otherIntents.add(intent);
                continue;
            }
            try {
                Class<?> screen = Class.forName(intent.getComponent().getClassName());
                // A held class is not built, so the test can build it itself with the lifecycle
                // steps it wants.
                if (screen == held) {
                    otherIntents.add(intent);
                    continue;
                }
                // setup() takes the screen through create, start and resume with the started
                // intent, so it reads its extras as it would on a device.
                screens.add(Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get());
            } catch (ClassNotFoundException e) {
                // A class missing from the test classpath is treated like an external intent
                // instead of failing the wait.
                otherIntents.add(intent);
            }
        }
    }

    /** Waits for an intent kept in otherIntents that matches. */
    Intent awaitIntent(Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        // Returns the first match in start order. Matched intents are not removed, so two waits
        // with the same predicate return the same intent.
        waitFor(() -> (found[0] = otherIntents.stream().filter(match).findFirst().orElse(null)) != null);
        return found[0];
    }

    /** The last started screen of the type, or null. */
    <T extends Activity> T screen(Class<T> type) {
        // Newest first, and unlike a liveness check it also returns screens that have finished.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (type.isInstance(screens.get(i))) {
                return type.cast(screens.get(i));
            }
        }
        return null;
    }

    /** A game-to-native call, as the game's script makes it. */
    void gameCall(String name, String message) {
        // callFromGame gives false for a name no handler is registered under, which fails the
        // test; idle() then runs work already posted, without moving the clock.
        assertTrue(name + " is registered", engine.callFromGame(name, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game calls {@code name} and waits for what it is told under {@code replyName}. */
    String callForReply(String name, String message, String replyName) {
        // Position taken before the call, so the reply must come from this call and not an earlier
        // one with the same name.
        int from = engine.getCalls().size();
        gameCall(name, message);
        return awaitCall(from, replyName);
    }

    String callForReply(String name, String message) {
        // For calls whose reply comes back under the same name as the call.
        return callForReply(name, message, name);
    }

    /** Waits for a native-to-game call named {@code name} made at or after position {@code from}. */
    String awaitCall(int from, String name) {
        String[][] found = new String[1][];
        waitFor(() -> (found[0] = findCall(from, name)) != null);
        // Element 0 of a recorded call is its name and element 1 its message; only the message is
        // returned.
        return found[0][1];
    }

    String[] findCall(int from, String name) {
        List<String[]> calls = engine.getCalls();
        for (int i = from; i < calls.size(); i++) {
            if (calls.get(i)[0].equals(name)) {
                return calls.get(i);
            }
        }
        return null;
    }

    /** The latest alert dialog, if it is showing. */
    static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null for a dismissed dialog as well as for none, so callers never press a button on a
        // closed dialog.
        return d != null && d.isShowing() ? d : null;
    }

    static String title(AlertDialog d) {
        // String.valueOf turns a missing title into "null", so comparing with a real title fails
        // instead of throwing.
        return String.valueOf(shadowOf(d).getTitle());
    }

    static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    /**
     * Sleeps in real time without running the looper, so posted work does not run while it waits;
     * only other threads move on.
     */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
