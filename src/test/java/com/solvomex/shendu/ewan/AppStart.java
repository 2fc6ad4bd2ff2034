/*
 * Walks through one full app start and prints a transcript instead of asserting. MainActivity is
 * built, awaitEngine accepts the update prompt and waits for the engine, and play() then makes the
 * game script's first calls one by one. The onTick override runs on every waitFor turn and after
 * each play. It prints only what changed since the last tick, using the shown fields as cursors
 * into dialogs, progress text, started screens, other intents and engine calls.
 */
package com.solvomex.shendu.ewan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start (README): MainActivity under Robolectric against the stand-in server, printing what the user
 * sees (dialogs, screens, download progress) and what the game is told (the engine's start URL, each
 * native-to-game call). The user accepts the update prompt; then the game's script makes its first calls.
 * Run: mvn -B -ntp test -Dtest=AppStart -Dmaven.test.redirectTestOutputToFile=false
 */
public class AppStart extends LauncherTestBase {
    /**
     * The last dialog, progress text and engine printed, and how many screens, intents and engine
     * calls have been printed; onTick compares with these so nothing is printed twice.
     */
    private AlertDialog shownDialog;
    private String shownProgress;
    private int shownScreens;
    private int shownIntents;
    private EgretNativeAndroid shownEngine;
    private int shownCalls;

    @Test
    public void start() {
        // Taken before the activity is built, because awaitEngine waits for an engine other than
        // this one.
        EgretNativeAndroid before = EgretNativeAndroid.current();
        print("app", "starts; base info from " + RuntimeEnvironment.getApplication().getString(R.string.base_info_url));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitEngine(before);
        onTick();

        play("showBeforeGameView", "0");
        play("getAppInfo", "");
        play("sysInfo", "");
        play("login", "");
        // The login reply arrives later, so the wait searches all of the engine's calls, from
        // position 0, for LoginCallback.
        waitFor(() -> findCall(0, "LoginCallback") != null);
        play("getUserInfo", "");
        waitFor(() -> findCall(0, "getUserInfo") != null);
        print("app", "running; files in " + activity.getFilesDir() + "/game/");
    }

    private void play(String name, String message) {
        print("game -> app", name + " " + message);
        // Read again before each call, so the call goes to whichever engine is current now.
        engine = EgretNativeAndroid.current();
        gameCall(name, message);
        onTick();
    }

    @Override
    void onTick() {
        AlertDialog dialog = dialog();
        if (dialog != null && dialog != shownDialog) {
            shownDialog = dialog;
            print("dialog", title(dialog) + ": " + message(dialog) + buttons(dialog));
            if (title(dialog).equals(activity.getString(R.string.has_update_title))) {
                // Only prints the tap. The click itself is made by awaitEngine's wait condition,
                // which runs after onTick in the same turn.
                print("user", "taps " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            }
        }
        // The activity is null until it has been built, and a screen without the progress view
        // gives null too; both skip the progress output.
        TextView progress = activity == null ? null : activity.findViewById(R.id.update_pro_text);
        // Prints the progress only while it is visible and its text differs from the last one
        // printed, so repeated ticks at one percentage print one line.
        if (progress != null && progress.getVisibility() == View.VISIBLE && !progress.getText().toString().equals(shownProgress)) {
            shownProgress = progress.getText().toString();
            print("progress", shownProgress);
        }
        // The cursors advance only over entries added since the last tick; the lists are only
        // appended to, so earlier indices stay valid.
        for (; shownScreens < screens.size(); shownScreens++) {
            Activity screen = screens.get(shownScreens);
            print("screen", screen.getClass().getName());
        }
        for (; shownIntents < otherIntents.size(); shownIntents++) {
            Intent intent = otherIntents.get(shownIntents);
            print("intent", intent.getAction() + " " + intent.getData());
        }
        EgretNativeAndroid current = EgretNativeAndroid.current();
        if (current != null && current != shownEngine) {
            shownEngine = current;
            // A new engine has its own call list, so the call cursor starts again at 0 and its
            // first calls are not skipped.
            shownCalls = 0;
            print("engine", "starts " + current.getUrl());
        }
        if (shownEngine != null) {
            List<String[]> calls = shownEngine.getCalls();
            for (; shownCalls < calls.size(); shownCalls++) {
                print("app -> game", calls.get(shownCalls)[0] + " " + calls.get(shownCalls)[1]);
            }
        }
    }

    private static String buttons(AlertDialog dialog) {
        StringBuilder sb = new StringBuilder();
        // Checks negative then positive and lists only visible buttons, so a dialog with both
        // prints " [Cancel] [OK]" in that order, whatever their texts are.
        for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE) {
                sb.append(" [").append(dialog.getButton(which).getText()).append(']');
            }
        }
        return sb.toString();
    }

    private static void print(String who, String what) {
        System.out.println("[" + who + "] " + what);
    }
}
